// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final GameProfile profile;
	public final InventoryMenu f_36095_ = new InventoryMenu();
	public AbstractContainerMenu f_36096_ = f_36095_;
	public int f_36078_;

	public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
		super(EntityType.f_20532_, level);
		this.profile = profile;
		m_20084_(profile.getId());
		m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
	}

	public static AttributeSupplier.Builder m_36340_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
				.m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_)
				.m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
	}

	public GameProfile m_36316_() { return profile; }
	public Inventory m_150109_() { return inventory; }
	public Abilities m_150110_() { return abilities; }
	public abstract boolean m_7500_();
	public abstract boolean m_5833_();
	public void m_5661_(Component message, boolean actionBar) { }
	@Override public Component m_7755_() { return Component.m_237113_(profile.getName()); }
	/**
	 * Always 1.62, even crouching or swimming, where Minecraft gives 1.27 or 0.4.
	 */
	@Override protected float m_6380_(Pose pose, EntityDimensions dims) { return 1.62F; }

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : super.m_6844_(slot); }
	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) inventory.m_6836_(inventory.f_35977_, stack); else super.m_8061_(slot, stack);
	}

	/**
	 * Invulnerable abilities block every source here; in Minecraft, sources that bypass
	 * invulnerability still hurt.
	 */
	@Override public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_; }

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_9236_().f_46443_ || !m_6084_()) return;
		for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(1.0), e -> e instanceof ItemEntity))
			((ItemEntity) e).m_6123_(this);
	}

	@Nullable
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
		if (stack.m_41619_()) return null;
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
		item.m_32010_(40);
		// Throws straight along the look vector at 0.3, without Minecraft's random spread.
		item.m_20256_(m_20154_().m_82490_(0.3));
		ItemTossEvent event = new ItemTossEvent(item, this);
		if (MinecraftForge.EVENT_BUS.post(event)) return null;
		if (!m_9236_().f_46443_) m_9236_().m_7967_(event.getEntity());
		return event.getEntity();
	}
}
