// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
	private float health;
	protected boolean f_20890_;
	public float f_20883_, f_20885_;
	public boolean f_20911_;
	public int f_20913_, f_20916_, f_20919_;
	@Nullable private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier s = DefaultAttributes.m_22297_(type);
		if (s != null) s.values().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
		health = m_21233_();
	}

	@Override protected void m_8097_() { }

	@Nullable public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
	public double m_21133_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22135_() : a.m_22082_(); }
	public final float m_21233_() { return (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_); }
	public float m_21223_() { return health; }
	public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
	public boolean m_21224_() { return health <= 0; }
	@Override public boolean m_6084_() { return !m_213877_() && health > 0; }
	public RandomSource m_217043_() { return f_19796_; }

	public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
	/**
	 * Always replaces and returns true; Minecraft merges with an existing instance and can refuse.
	 */
	public final boolean m_7292_(MobEffectInstance e) { effects.put(e.m_19544_(), e); return true; }
	public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }

	public ItemStack m_6844_(EquipmentSlot slot) { return slots.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { slots.put(slot, stack); }
	public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
	public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }
	public void m_21190_(InteractionHand hand) { }
	public void m_6674_(InteractionHand hand) { f_20911_ = true; f_20913_ = 0; }

	public void m_6703_(@Nullable LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
	@Nullable public LivingEntity m_21188_() { return lastHurtByMob; }
	public int m_21213_() { return lastHurtByMobTimestamp; }

	@Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
	@Nullable protected SoundEvent m_5592_() { return null; }

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (f_20911_ && ++f_20913_ >= 6) { f_20911_ = false; f_20913_ = 0; }
		if (f_20916_ > 0) f_20916_--;
		effects.values().removeIf(e -> !e.m_19552_(this, () -> { }));
		m_8107_();
	}

	public void m_8107_() {
		if (!m_9236_().f_46443_) m_6140_();
		m_7023_(Vec3.f_82478_);
	}

	protected void m_6140_() { }

	public void m_7023_(Vec3 travelVector) {
		moveByMotion(0.08);
		Vec3 m = m_20184_();
		// Horizontal motion always keeps 0.546, the plain ground value; Minecraft uses 0.91 in the
		// air and block friction times 0.91 on the ground.
		m_20334_(m.f_82479_ * 0.546, m.f_82480_ * 0.98, m.f_82481_ * 0.546);
	}

	public void m_147240_(double strength, double x, double z) {
		strength *= 1.0 - m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_);
		// No LivingKnockBackEvent is posted and the impulse flag stays unset, unlike Forge.
		if (strength <= 0) return;
		double d = Math.sqrt(x * x + z * z);
		if (d < 1.0E-5) return;
		Vec3 m = m_20184_();
		m_20334_(m.f_82479_ / 2 - x / d * strength, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_, m.f_82481_ / 2 - z / d * strength);
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_9236_().f_46443_) return false;
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (m_6673_(source) || m_21224_()) return false;
		LivingHurtEvent ev = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(ev)) return false;
		amount = ev.getAmount();
		if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
		// No armor or damage-immunity frames here, so back-to-back hits each deal full damage.
		f_20916_ = 10;
		m_21153_(health - Math.max(0, amount));
		if (m_21224_()) m_6667_(source);
		return true;
	}

	public void m_6667_(DamageSource source) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
		if (m_213877_() || f_20890_) return;
		f_20890_ = true;
		if (!m_9236_().f_46443_) {
			m_21226_();
			// Removed at once; Minecraft removes it after 20 death ticks.
			if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
		}
	}

	protected void m_21226_() { }

	public boolean m_7327_(Entity target) { return false; }

	@Override public void revive() { super.revive(); f_20890_ = false; }

	@Override
	public void m_7380_(CompoundTag tag) {
		tag.m_128350_("Health", health);
		tag.m_128376_("HurtTime", (short) f_20916_);
		tag.m_128376_("DeathTime", (short) f_20919_);
		if (!effects.isEmpty()) {
			ListTag list = new ListTag();
			for (MobEffectInstance e : effects.values()) list.add(e.m_19555_(new CompoundTag()));
			tag.m_128365_("ActiveEffects", list);
		}
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
		f_20916_ = tag.m_128448_("HurtTime");
		f_20919_ = tag.m_128448_("DeathTime");
		if (tag.m_128441_("ActiveEffects")) {
			effects.clear();
			ListTag list = tag.m_128437_("ActiveEffects", 10);
			for (int i = 0; i < list.size(); i++) {
				MobEffectInstance e = MobEffectInstance.m_19560_(list.m_128728_(i));
				if (e != null) effects.put(e.m_19544_(), e);
			}
		}
	}
}
