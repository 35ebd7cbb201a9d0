// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Blocks live in a map; an unset position reads as Blocks.f_50069_ from the lowest height to y 63
 * and Blocks.f_50016_ above, unlike Minecraft, which reads chunks.
 */
public class Level implements LevelAccessor {
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	public final boolean f_46443_;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	private static final FluidState NO_FLUID = new FluidState();
	protected long gameTime, dayTime;

	public Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

	public boolean m_5776_() { return f_46443_; }
	public RandomSource m_213780_() { return f_46441_; }
	@Nullable public MinecraftServer m_7654_() { return null; }
	public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
	public DamageSources m_269111_() { return damageSources; }
	public long m_46467_() { return gameTime; }
	public long m_46468_() { return dayTime; }

	public BlockState m_8055_(BlockPos pos) {
		BlockState s = blocks.get(pos);
		if (s != null) return s;
		int y = pos.m_123342_();
		return (y >= m_141937_() && y < 64 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
	}

	public FluidState m_6425_(BlockPos pos) { return NO_FLUID; }
	@Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

	public void m_151523_(BlockEntity be) { blockEntities.put(be.m_58899_(), be); }

	/**
	 * The flags are ignored here, so no neighbour updates or client syncing follow, which
	 * Minecraft drives by them.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
		pos = pos.m_7949_();
		BlockState old = m_8055_(pos);
		if (old == state) return false;
		blocks.put(pos, state);
		if (old.m_60734_() != state.m_60734_()) {
			blockEntities.remove(pos);
			if (state.m_60734_() instanceof EntityBlock eb) {
				BlockEntity be = eb.m_142194_(pos, state);
				if (be != null) m_151523_(be);
			}
		}
		return true;
	}

	public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
	public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (isMoving ? 64 : 0)); }

	/**
	 * Both sound methods do nothing here, while Minecraft plays or sends the sound.
	 */
	public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }
	public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }

	public boolean m_7967_(Entity e) {
		if (e.m_213877_() || findEntity(e.m_20148_()) != null) return false;
		e.m_284127_(this);
		entities.add(e);
		return true;
	}

	// Stand-in: takes the entity out.
	public boolean removeEntity(Entity e) { return entities.remove(e); }

	@Nullable public Entity findEntity(UUID id) {
		for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
		return null;
	}

	public List<Entity> allEntities() { return new ArrayList<>(entities); }

	public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
		return out;
	}

	public List<? extends Player> m_6907_() {
		List<Player> out = new ArrayList<>();
		for (Entity e : entities) if (e instanceof Player p) out.add(p);
		return out;
	}

	/**
	 * Blocks go by a sphere test with no blast resistance, damage ignores cover, and only the
	 * detonate event is posted, never Forge's cancellable start event.
	 */
	public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		List<BlockPos> toBlow = new ArrayList<>();
		if (interaction != ExplosionInteraction.NONE) {
			int r = (int) Math.ceil(radius);
			BlockPos c = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
			for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
				BlockPos p = c.m_7918_(dx, dy, dz);
				double ox = p.m_123341_() + 0.5 - x, oy = p.m_123342_() + 0.5 - y, oz = p.m_123343_() + 0.5 - z;
				BlockState s = m_8055_(p);
				if (ox * ox + oy * oy + oz * oz > radius * radius || s.m_60795_() || s.m_60713_(Blocks.f_50752_)
						|| s.m_60713_(Blocks.f_50080_) || s.m_60713_(Blocks.f_50723_)) continue;
				toBlow.add(p);
			}
		}
		double r2 = radius * 2.0;
		List<Entity> hit = m_6249_(source, new AABB(x - r2, y - r2, z - r2, x + r2, y + r2, z + r2), e -> e.m_20275_(x, y, z) <= r2 * r2);
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, toBlow, hit));
		for (BlockPos p : toBlow) m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
		DamageSource src = new DamageSource("explosion", source, source);
		for (Entity e : hit) {
			double d = (1.0 - Math.sqrt(e.m_20275_(x, y, z)) / r2);
			e.m_6469_(src, (float) ((int) ((d * d + d) / 2.0 * 7.0 * r2 + 1.0)));
		}
		return new Explosion();
	}

	public enum ExplosionInteraction { NONE, TNT }
}
