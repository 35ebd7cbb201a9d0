// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.*;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final int id = IDS.getAndIncrement();
	private final BlockState defaultState;

	public Block(Properties p) { super(p); defaultState = new BlockState(this); }

	public final BlockState m_49966_() { return defaultState; }
	/**
	 * Ids here count blocks in creation order, one per block, while Minecraft numbers each state
	 * through a registry.
	 */
	public static int m_49956_(@Nullable BlockState s) { return s == null ? 0 : s.m_60734_().id; }
	public Item m_5456_() { return Item.m_41439_(this); }

	public String m_7705_() {
		ResourceLocation k = ForgeRegistries.BLOCKS.getKey(this);
		return k == null ? "block.unregistered" : "block." + k.m_135827_() + "." + k.m_135815_();
	}

	public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(this)); }
}
