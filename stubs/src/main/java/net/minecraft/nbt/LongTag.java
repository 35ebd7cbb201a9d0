// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
	public LongTag(long value) { super(value); }
	@Override public byte m_7060_() { return 4; }
}
