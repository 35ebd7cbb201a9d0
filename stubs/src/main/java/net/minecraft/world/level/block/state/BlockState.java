// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
	public BlockState(Block block) { super(block); }
}
