// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class PathNavigation {
	protected final Mob f_26494_;
	@Nullable private Vec3 target;
	@Nullable private Entity targetEntity;
	private double speed;

	public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; }

	/**
	 * Always succeeds with a straight-line goal, and no path is searched, unlike Minecraft.
	 */
	public boolean m_5624_(Entity e, double speed) { targetEntity = e; this.speed = speed; target = e.m_20182_(); return true; }
	public void m_26573_() { target = null; targetEntity = null; }
	public boolean m_26572_() { return target != null; }
	public boolean m_26577_() { return false; }
	public void m_26569_() { if (targetEntity != null) target = targetEntity.m_20182_(); }
	@Nullable public BlockPos m_26567_() { return target == null ? null : new BlockPos((int) Math.floor(target.f_82479_), (int) Math.floor(target.f_82480_), (int) Math.floor(target.f_82481_)); }

	public void m_7638_() {
		if (target == null) return;
		if (targetEntity != null) {
			if (!targetEntity.m_6084_()) { m_26573_(); return; }
			target = targetEntity.m_20182_();
		}
		double dx = target.f_82479_ - f_26494_.m_20185_(), dz = target.f_82481_ - f_26494_.m_20189_();
		double d = Math.sqrt(dx * dx + dz * dz);
		double stopAt = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 : 0.5;
		if (d <= stopAt) { if (targetEntity == null) m_26573_(); return; }
		// Sets horizontal velocity straight at the target, whatever blocks lie between.
		double step = Math.min(d - stopAt, speed * f_26494_.m_21133_(Attributes.f_22279_));
		f_26494_.m_20334_(dx / d * step, f_26494_.m_20184_().f_82480_, dz / d * step);
		f_26494_.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
	}
}
