// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.*;

public class HurtByTargetGoal extends TargetGoal {
	private int timestamp;

	/**
	 * The classes to ignore are ignored here.
	 */
	public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) { super(mob); }

	public boolean m_8036_() {
		LivingEntity e = f_26135_.m_21188_();
		return e != null && e.m_6084_() && f_26135_.m_21213_() != timestamp;
	}

	public void m_8056_() { f_26135_.m_6710_(f_26135_.m_21188_()); timestamp = f_26135_.m_21213_(); }
}
