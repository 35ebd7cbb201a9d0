// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;

public abstract class BlockBehaviour {
	protected BlockBehaviour(Properties p) { }

	public static class Properties {
		public static Properties m_284310_() { return new Properties(); }
		/**
		 * Strength and resistance are dropped here, unlike Minecraft, which keeps them on the
		 * properties.
		 */
		public Properties m_60913_(float destroyTime, float resistance) { return this; }
		public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
	}

	public abstract static class BlockStateBase {
		private final Block block;
		protected BlockStateBase(Block block) { this.block = block; }
		public Block m_60734_() { return block; }
		public boolean m_60713_(Block b) { return block == b; }
		public boolean m_60795_() { return block instanceof AirBlock; }
		public boolean m_280296_() { return !m_60795_(); }
		public boolean m_60838_(BlockGetter level, BlockPos pos) { return m_280296_(); }
		public String toString() { return "Block{" + block + "}"; }
	}
}
