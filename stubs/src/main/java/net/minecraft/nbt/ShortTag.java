// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
	public ShortTag(short value) { super(value); }
	@Override public byte m_7060_() { return 2; }
}
