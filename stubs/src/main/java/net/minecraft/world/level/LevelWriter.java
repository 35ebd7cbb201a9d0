// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
	boolean m_7731_(BlockPos pos, BlockState state, int flags);
	boolean m_7471_(BlockPos pos, boolean isMoving);
	default boolean m_7967_(Entity entity) { return false; }
	default boolean m_47205_(Entity entity) { return m_7967_(entity); }
}
