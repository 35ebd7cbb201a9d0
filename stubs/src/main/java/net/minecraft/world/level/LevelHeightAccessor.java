// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	default int m_141937_() { return -64; }
	default int m_151558_() { return 320; }
}
