// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.core;

public class Vec3i {
	private final int x, y, z;

	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	public int m_123341_() { return x; }
	public int m_123342_() { return y; }
	public int m_123343_() { return z; }
	/**
	 * Allocates a new vector even for a zero offset, where the game's version returns this.
	 */
	public Vec3i m_7918_(int dx, int dy, int dz) { return new Vec3i(x + dx, y + dy, z + dz); }
	public Vec3i m_7494_() { return m_7918_(0, 1, 0); }
	public Vec3i m_7495_() { return m_7918_(0, -1, 0); }
	public Vec3i m_121945_(Direction d) { Vec3i n = d.m_122436_(); return m_7918_(n.x, n.y, n.z); }
	@Override public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
