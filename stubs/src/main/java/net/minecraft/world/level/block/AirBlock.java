// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.block;

public class AirBlock extends Block {
	public AirBlock(Properties p) { super(p); }
}
