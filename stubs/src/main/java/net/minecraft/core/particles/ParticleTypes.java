// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType f_123748_ = new SimpleParticleType();
	public static final SimpleParticleType f_123783_ = new SimpleParticleType();
	public static final SimpleParticleType f_175830_ = new SimpleParticleType();
}
