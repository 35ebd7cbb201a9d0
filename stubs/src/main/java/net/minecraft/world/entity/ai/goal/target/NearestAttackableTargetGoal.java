// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	private final Class<T> targetType;
	@Nullable private final Predicate<LivingEntity> selector;
	@Nullable private LivingEntity found;

	/**
	 * The interval, sight and reach arguments are ignored, so a search runs on every check.
	 */
	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
		super(mob);
		this.targetType = targetType; this.selector = selector;
	}

	public boolean m_8036_() {
		double r = m_7623_();
		found = f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82400_(r), e -> e != f_26135_ && e.m_6084_()
						&& !(e instanceof Player p && (p.m_5833_() || p.m_7500_()))
						&& f_26135_.m_20280_(e) <= r * r && (selector == null || selector.test(e)))
				.stream().min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
		return found != null;
	}

	public void m_8056_() { f_26135_.m_6710_(found); }
}
