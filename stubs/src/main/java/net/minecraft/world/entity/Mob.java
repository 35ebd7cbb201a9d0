// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.*;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_ = new GoalSelector();
	public final GoalSelector f_21346_ = new GoalSelector();
	protected PathNavigation f_21344_;
	@Nullable private LivingEntity target;
	private boolean persistenceRequired, noAi;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		f_21344_ = new PathNavigation(this, level);
		if (level != null && !level.f_46443_) m_8099_();
	}

	protected void m_8099_() { }
	public PathNavigation m_21573_() { return f_21344_; }
	@Nullable public LivingEntity m_5448_() { return target; }
	public void m_6710_(@Nullable LivingEntity t) { target = t; }
	public void m_21530_() { persistenceRequired = true; }
	public boolean m_21532_() { return persistenceRequired; }
	public boolean m_21525_() { return noAi; }
	/**
	 * Ignored here; Minecraft sets the NoAI flag.
	 */
	public void m_21561_(boolean v) { }

	protected ResourceLocation m_7582_() {
		ResourceLocation k = EntityType.m_20613_(m_6095_());
		return k == null ? null : new ResourceLocation(k.m_135827_(), "entities/" + k.m_135815_());
	}

	@Nullable
	public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
		return data;
	}

	@Override protected final void m_6140_() {
		if (m_21525_()) return;
		f_21346_.m_25373_();
		f_21345_.m_25373_();
		f_21344_.m_7638_();
		m_8024_();
	}

	protected void m_8024_() { }

	@Override
	public boolean m_7327_(Entity target) {
		// Only base attack damage is dealt; Minecraft adds enchantments, knockback and fire
		// aspect.
		float dmg = (float) m_21133_(Attributes.f_22281_);
		return target.m_6469_(m_269291_().m_269333_(this), dmg);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("PersistenceRequired", persistenceRequired);
		if (noAi) tag.m_128379_("NoAI", true);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		persistenceRequired = tag.m_128471_("PersistenceRequired");
		noAi = tag.m_128471_("NoAI");
	}
}
