// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.*;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
	@Nullable private final Item item;
	private int count;
	@Nullable private CompoundTag tag;

	public ItemStack(@Nullable ItemLike item) { this(item, 1); }
	public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

	public static ItemStack m_41712_(CompoundTag t) {
		try {
			Item it = ForgeRegistries.ITEMS.getValue(new ResourceLocation(t.m_128461_("id")));
			if (it == null) return f_41583_;
			ItemStack s = new ItemStack(it, t.m_128445_("Count"));
			if (t.m_128441_("tag")) s.tag = t.m_128469_("tag").m_6426_();
			return s;
		} catch (RuntimeException e) { return f_41583_; }
	}

	public CompoundTag m_41739_(CompoundTag t) {
		ResourceLocation k = ForgeRegistries.ITEMS.getKey(m_41720_());
		t.m_128359_("id", k == null ? "minecraft:air" : k.toString());
		t.m_128344_("Count", (byte) count);
		if (tag != null) t.m_128365_("tag", tag.m_6426_());
		return t;
	}

	public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int n) { count = n; }
	public void m_41769_(int n) { count += n; }
	public void m_41774_(int n) { count -= n; }

	@Nullable public CompoundTag m_41783_() { return tag; }
	public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack s = new ItemStack(item, count);
		if (tag != null) s.tag = tag.m_6426_();
		return s;
	}

	public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }
	public static boolean m_150942_(ItemStack a, ItemStack b) { return m_41656_(a, b) && Objects.equals(a.tag, b.tag); }

	public boolean m_41763_() { return !m_41619_() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
	public int m_41776_() { return m_41720_().m_41462_(); }
	public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
	public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }

	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
		if (entity.m_9236_().f_46443_ || (entity instanceof Player p && p.m_150110_().f_35937_) || !m_41763_()) return;
		// Adds the full amount with no Unbreaking roll, unlike Minecraft, where that enchantment
		// may skip each point.
		int d = m_41773_() + amount;
		m_41721_(d);
		if (d >= m_41776_()) {
			onBroken.accept(entity);
			m_41774_(1);
			m_41721_(0);
		}
	}

	public void m_41663_(Enchantment e, int level) {
		CompoundTag root = m_41784_();
		if (!root.m_128425_("Enchantments", 9)) root.m_128365_("Enchantments", new ListTag());
		CompoundTag c = new CompoundTag();
		c.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(e)));
		c.m_128376_("lvl", (short) level);
		root.m_128437_("Enchantments", 10).add(c);
	}

	public int getEnchantmentLevel(Enchantment e) {
		if (tag == null) return 0;
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(e);
		ListTag list = tag.m_128437_("Enchantments", 10);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag c = list.m_128728_(i);
			if (id != null && id.toString().equals(c.m_128461_("id"))) return Math.max(0, Math.min(255, c.m_128448_("lvl")));
		}
		return 0;
	}

	public ItemStack m_41714_(@Nullable Component name) {
		if (name == null) {
			if (tag != null && tag.m_128441_("display")) tag.m_128469_("display").m_128473_("Name");
		} else {
			CompoundTag display = m_41784_().m_128469_("display");
			// Stores plain text, where Minecraft stores the name as JSON, so saved tags differ.
			display.m_128359_("Name", name.getString());
			tag.m_128365_("display", display);
		}
		return this;
	}

	public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }

	public String toString() { return m_41613_() + " " + m_41720_(); }
}
