// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
	public FloatTag(float value) { super(value); }
	@Override public byte m_7060_() { return 5; }
}
