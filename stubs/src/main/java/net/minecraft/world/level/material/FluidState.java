// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.material;

public class FluidState {
	public boolean m_76170_() { return false; }
}
