// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.event.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.*;

public class BlockEvent extends Event {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState state;
	public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }
	public LevelAccessor getLevel() { return level; }
	public BlockPos getPos() { return pos; }
	public BlockState getState() { return state; }

	@Cancelable
	public static class BreakEvent extends BlockEvent {
		/**
		 * The player is dropped here, though Forge's break event keeps it for handlers to read.
		 */
		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); }
	}

	@Cancelable
	public static class EntityPlaceEvent extends BlockEvent {
		private final Entity entity;
		private final BlockSnapshot blockSnapshot;
		private final BlockState placedBlock;
		/**
		 * The block placed against is dropped here, though Forge's event keeps it.
		 */
		public EntityPlaceEvent(BlockSnapshot blockSnapshot, BlockState placedAgainst, Entity entity) {
			super(blockSnapshot.getLevel(), blockSnapshot.getPos(), blockSnapshot.getCurrentBlock());
			this.entity = entity;
			this.blockSnapshot = blockSnapshot;
			this.placedBlock = getState();
		}
		public Entity getEntity() { return entity; }
		public BlockSnapshot getBlockSnapshot() { return blockSnapshot; }
		public BlockState getPlacedBlock() { return placedBlock; }
	}
}
