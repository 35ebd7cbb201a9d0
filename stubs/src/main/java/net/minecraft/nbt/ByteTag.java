// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
	public ByteTag(byte value) { super(value); }
	@Override public byte m_7060_() { return 1; }
}
