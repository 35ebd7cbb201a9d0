// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

/**
 * Unlike the game's Vec3, equals and hashCode are not overridden here, so two vectors compare by
 * identity.
 */
public class Vec3 implements Position {
	public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
	public final double f_82479_, f_82480_, f_82481_;

	public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
	@Override public final double m_7096_() { return f_82479_; }
	@Override public final double m_7098_() { return f_82480_; }
	@Override public final double m_7094_() { return f_82481_; }
	public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
	public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); }
	public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_); }
	public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }
	public double m_82531_(double x, double y, double z) { double dx = f_82479_ - x, dy = f_82480_ - y, dz = f_82481_ - z; return dx * dx + dy * dy + dz * dz; }
	public double m_82557_(Vec3 v) { return m_82531_(v.f_82479_, v.f_82480_, v.f_82481_); }
	@Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
