// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, SPAWNER, STRUCTURE, MOB_SUMMONED, EVENT, TRIGGERED, SPAWN_EGG, COMMAND }
