// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.util;

public class Mth {
	public static int m_216271_(RandomSource random, int min, int max) { return random.m_216332_(min, max); }
}
