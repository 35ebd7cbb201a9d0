// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	@Override public byte m_7060_() { return 8; }
	@Override public StringTag m_6426_() { return this; }
	@Override public String toString() { return '"' + value + '"'; }
}
