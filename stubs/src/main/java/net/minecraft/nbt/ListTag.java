// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	byte type;

	@Override public byte m_7060_() { return 9; }
	@Override public int size() { return list.size(); }
	@Override public Tag get(int i) { return list.get(i); }
	@Override public Tag set(int i, Tag tag) { check(tag); return list.set(i, tag); }
	@Override public void add(int i, Tag tag) { check(tag); list.add(i, tag); }
	/**
	 * Unlike the game, removing the last element keeps the old type; check ignores it while the
	 * list is empty.
	 */
	@Override public Tag remove(int i) { return list.remove(i); }

	private void check(Tag tag) {
		if (!list.isEmpty() && tag.m_7060_() != type) throw new UnsupportedOperationException("Mixed tag types in a list");
		type = tag.m_7060_();
	}

	private Tag at(int i) { return i >= 0 && i < size() ? get(i) : null; }
	public CompoundTag m_128728_(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public double m_128772_(int i) { return at(i) instanceof DoubleTag d ? d.value.doubleValue() : 0; }
	public float m_128775_(int i) { return at(i) instanceof FloatTag f ? f.value.floatValue() : 0; }
	public String m_128778_(int i) { Tag t = at(i); return t instanceof StringTag s ? s.value() : t == null ? "" : t.toString(); }

	@Override
	public ListTag m_6426_() {
		ListTag copy = new ListTag();
		for (Tag t : list) copy.add(t.m_6426_());
		return copy;
	}
}
