// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
	protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
	@Override protected void m_8097_() { }
	/**
	 * Saves nothing, unlike Minecraft, which stores the owner.
	 */
	@Override protected void m_7380_(CompoundTag tag) { }
	@Override protected void m_7378_(CompoundTag tag) { }
}
