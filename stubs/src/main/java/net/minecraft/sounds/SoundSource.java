// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.sounds;

public enum SoundSource {
	BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
