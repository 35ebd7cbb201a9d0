// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
