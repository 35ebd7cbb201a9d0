// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	protected final BlockPos f_58858_;

	public BlockEntity(BlockPos pos, BlockState state) { this.f_58858_ = pos.m_7949_(); }

	public BlockPos m_58899_() { return f_58858_; }
	public void m_142466_(CompoundTag tag) { }
	protected void m_183515_(CompoundTag tag) { }
	/**
	 * Does nothing here, while Minecraft marks the level data changed so it gets saved.
	 */
	public void m_6596_() { }

	public final CompoundTag m_187480_() {
		CompoundTag t = new CompoundTag();
		m_183515_(t);
		t.m_128405_("x", f_58858_.m_123341_());
		t.m_128405_("y", f_58858_.m_123342_());
		t.m_128405_("z", f_58858_.m_123343_());
		return t;
	}
}
