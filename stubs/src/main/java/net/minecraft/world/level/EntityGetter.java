// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
	List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);
	List<? extends Player> m_6907_();

	@SuppressWarnings("unchecked")
	default <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
		return (List<T>) (List<?>) m_6249_(null, box, e -> cls.isInstance(e) && filter.test(cls.cast(e)));
	}

	default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }

	@Nullable
	default Player m_45930_(Entity from, double distance) {
		Player best = null;
		double bestD = -1;
		for (Player p : m_6907_()) {
			if (p.m_5833_()) continue;
			double d = p.m_20280_(from);
			if ((distance < 0 || d < distance * distance) && (best == null || d < bestD)) { best = p; bestD = d; }
		}
		return best;
	}
}
