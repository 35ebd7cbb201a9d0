// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	/**
	 * Fresh per call; Minecraft reuses one instance.
	 */
	public DamageSource m_269264_() { return new DamageSource("generic", null, null); }
	public DamageSource m_269075_(Player p) { return new DamageSource("player", p, p); }
	public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
}
