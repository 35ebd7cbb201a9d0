// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Only strength is set; the game's blocks set more properties.
 */
public class Blocks {
	public static final Block f_50016_ = new AirBlock(Properties.m_284310_());
	public static final Block f_50069_ = new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F));
	public static final Block f_50752_ = new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F));
	public static final Block f_50080_ = new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F));
	public static final Block f_50723_ = new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F));
}
