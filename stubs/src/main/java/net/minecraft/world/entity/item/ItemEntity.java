// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ItemEntity extends Entity {
	private ItemStack stack = ItemStack.f_41583_;
	private int age, pickupDelay, health = 5;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.f_20461_, level);
		m_6034_(x, y, z);
		m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
		this.stack = stack;
	}

	public ItemStack m_32055_() { return stack; }
	public void m_32045_(ItemStack stack) { this.stack = stack; }
	public void m_32010_(int delay) { pickupDelay = delay; }

	@Override
	public void m_8119_() {
		if (stack.m_41619_()) { m_146870_(); return; }
		super.m_8119_();
		if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
		// Only motion and friction are applied, with no item merging or fire and water handling as
		// in Minecraft.
		moveByMotion(0.04);
		double f = m_20096_() ? 0.588 : 0.98;
		m_20334_(m_20184_().f_82479_ * f, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * f);
		if (age != -32768) age++;
		if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
	}

	public void m_6123_(Player player) {
		if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
		int before = stack.m_41613_();
		ItemStack copy = stack.m_41777_();
		if (player.m_150109_().m_36054_(stack)) {
			copy.m_41764_(before - stack.m_41613_());
			MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, this, copy));
			if (stack.m_41619_()) m_146870_();
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_6673_(source)) return false;
		// Truncates the amount before subtracting, so 0.5 damage on 5 health leaves 5 here, while
		// Minecraft truncates after and leaves 4.
		health -= (int) amount;
		if (health <= 0) m_146870_();
		return true;
	}

	@Override protected void m_8097_() { }

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128376_("Health", (short) health);
		tag.m_128376_("Age", (short) age);
		tag.m_128376_("PickupDelay", (short) pickupDelay);
		tag.m_128405_("Lifespan", lifespan);
		if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		health = tag.m_128448_("Health");
		age = tag.m_128448_("Age");
		if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128448_("PickupDelay");
		if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
		stack = ItemStack.m_41712_(tag.m_128469_("Item"));
		if (stack.m_41619_()) m_146870_();
	}
}
