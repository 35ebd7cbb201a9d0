// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
	/**
	 * Keeps insertion order and prints key=value pairs, where the game uses a HashMap and prints
	 * SNBT.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override public byte m_7060_() { return 10; }
	public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
	public void m_128344_(String key, byte v) { tags.put(key, new ByteTag(v)); }
	public void m_128376_(String key, short v) { tags.put(key, new ShortTag(v)); }
	public void m_128405_(String key, int v) { tags.put(key, new IntTag(v)); }
	public void m_128356_(String key, long v) { tags.put(key, new LongTag(v)); }
	public void m_128350_(String key, float v) { tags.put(key, new FloatTag(v)); }
	public void m_128347_(String key, double v) { tags.put(key, new DoubleTag(v)); }
	public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }
	public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

	// UUIDs are stored as two longs, <key>Most and <key>Least.
	public void m_128362_(String key, UUID v) { m_128356_(key + "Most", v.getMostSignificantBits()); m_128356_(key + "Least", v.getLeastSignificantBits()); }
	/**
	 * The game stores a UUID as one int-array tag under the key itself; these three methods use
	 * two long tags instead, so the check looks for type 4 twice.
	 */
	public UUID m_128342_(String key) { return new UUID(m_128454_(key + "Most"), m_128454_(key + "Least")); }
	public boolean m_128403_(String key) { return m_128425_(key + "Most", 4) && m_128425_(key + "Least", 4); }

	public boolean m_128456_() { return tags.isEmpty(); }
	public void m_128473_(String key) { tags.remove(key); }
	public boolean m_128441_(String key) { return tags.containsKey(key); }

	public boolean m_128425_(String key, int type) {
		Tag t = tags.get(key);
		int id = t == null ? 0 : t.m_7060_();
		return id == type || (type == 99 && t instanceof NumericTag);
	}

	private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.value : 0; }
	public byte m_128445_(String key) { return num(key).byteValue(); }
	public short m_128448_(String key) { return num(key).shortValue(); }
	public int m_128451_(String key) { return num(key).intValue(); }
	public long m_128454_(String key) { return num(key).longValue(); }
	public float m_128457_(String key) { return num(key).floatValue(); }
	public double m_128459_(String key) { return num(key).doubleValue(); }
	public boolean m_128471_(String key) { return m_128445_(key) != 0; }
	public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
	public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
	public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.type == type) ? l : new ListTag(); }

	@Override
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
		return copy;
	}

	@Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override public int hashCode() { return tags.hashCode(); }
	@Override public String toString() { return tags.toString(); }
}
