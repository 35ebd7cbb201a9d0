// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
	protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) { }

	public int m_6586_() { return 1; }
	public int m_6183_(int level) { return 1 + level * 10; }
	public int m_6175_(int level) { return m_6183_(level) + 5; }
	public boolean m_6591_() { return false; }
	public boolean m_6594_() { return true; }
	public boolean m_6592_() { return true; }

	public String m_44704_() {
		ResourceLocation k = ForgeRegistries.ENCHANTMENTS.getKey(this);
		return k == null ? "enchantment.unregistered" : "enchantment." + k.m_135827_() + "." + k.m_135815_();
	}

	public Component m_44700_(int level) {
		MutableComponent c = Component.m_237115_(m_44704_());
		// Always gray here, where Minecraft colors curse names red.
		c.m_130940_(ChatFormatting.GRAY);
		if (level != 1 || m_6586_() != 1) c.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
		return c;
	}

	public enum Rarity { COMMON, UNCOMMON, RARE }
}
