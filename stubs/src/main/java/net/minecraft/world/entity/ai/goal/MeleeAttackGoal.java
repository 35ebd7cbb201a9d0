// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob f_25540_;
	private final double speed;
	private int ticksUntilNextAttack;

	/**
	 * The last argument is ignored.
	 */
	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) { this.f_25540_ = mob; this.speed = speed; }

	/**
	 * Needs only a living target, where Minecraft also needs a path or reach.
	 */
	public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
	public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed); f_25540_.m_21561_(true); ticksUntilNextAttack = 0; }
	public void m_8041_() { f_25540_.m_21561_(false); f_25540_.m_21573_().m_26573_(); }

	public void m_8037_() {
		LivingEntity t = f_25540_.m_5448_();
		if (t == null) return;
		if (!f_25540_.m_21573_().m_26572_()) f_25540_.m_21573_().m_5624_(t, speed);
		ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
		m_6739_(t, f_25540_.m_20280_(t));
	}

	protected void m_6739_(LivingEntity target, double distSqr) {
		if (distSqr <= m_6639_(target) && ticksUntilNextAttack <= 0) {
			m_25563_();
			f_25540_.m_6674_(InteractionHand.MAIN_HAND);
			f_25540_.m_7327_(target);
		}
	}

	protected void m_25563_() { ticksUntilNextAttack = 20; }
	protected int m_25565_() { return ticksUntilNextAttack; }
	protected double m_6639_(LivingEntity target) { double w = f_25540_.m_20205_() * 2.0; return w * w + target.m_20205_(); }
}
