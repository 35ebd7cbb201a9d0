// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.*;

public class SynchedEntityData {
	private static int nextId;
	private final Map<Integer, Object> values = new HashMap<>();

	public SynchedEntityData(Entity entity) {}

	/**
	 * Numbers accessors with one global counter, while the game counts per entity class hierarchy.
	 */
	public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		return new EntityDataAccessor<>(nextId++, serializer);
	}

	public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key.m_135015_(), value); }
	@SuppressWarnings("unchecked")
	public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key.m_135015_()); }
	public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(key.m_135015_(), value); }
}
