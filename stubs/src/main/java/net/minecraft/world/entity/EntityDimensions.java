// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

public class EntityDimensions {
	public final float f_20377_, f_20378_;
	public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; }
	public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
}
