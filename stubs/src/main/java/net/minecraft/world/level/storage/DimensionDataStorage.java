// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.storage;

import java.util.*;
import java.util.function.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	// Stand-in for the data files: what m_78151_ saved, by name.
	private final Map<String, CompoundTag> saved = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
		return (T) cache.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : factory.get());
	}

	public void m_78151_() { cache.forEach((name, d) -> saved.put(name, d.m_7176_(new CompoundTag()))); }

	// Stand-in: drops the loaded instances, so the next lookup loads what was saved (a restart).
	public void unloadAll() { cache.clear(); }
}
