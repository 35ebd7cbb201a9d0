// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class MobEffectInstance {
	private final MobEffect effect;
	private int duration;
	private final int amplifier;
	public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
	public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }
	public MobEffect m_19544_() { return effect; }
	/**
	 * Only counts down and never applies the effect; Minecraft also keeps duration -1 as infinite.
	 */
	public boolean m_19552_(LivingEntity entity, Runnable onUpdate) { if (duration > 0) duration--; return duration > 0; }
	public CompoundTag m_19555_(CompoundTag tag) {
		tag.m_128405_("Id", MobEffect.m_19459_(effect));
		tag.m_128405_("Amplifier", amplifier);
		tag.m_128405_("Duration", duration);
		return tag;
	}
	@Nullable public static MobEffectInstance m_19560_(CompoundTag tag) {
		MobEffect e = MobEffect.m_19453_(tag.m_128451_("Id"));
		return e == null ? null : new MobEffectInstance(e, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"));
	}
}
