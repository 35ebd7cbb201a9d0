// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	final Number value;

	NumericTag(Number value) { this.value = value; }
	@Override public NumericTag m_6426_() { return this; }
	@Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value); }
	@Override public int hashCode() { return value.hashCode(); }
	/**
	 * Prints no type suffix, where the game writes e.g. 1b.
	 */
	@Override public String toString() { return value.toString(); }
}
