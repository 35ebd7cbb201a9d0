// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.registries;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final String name;
	private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
	ForgeRegistry(String name) { this.name = name; }
	public synchronized void register(ResourceLocation key, V value) {
		if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate id " + key + " in " + name);
		byKey.put(key, value);
		byValue.put(value, key);
	}
	/**
	 * An unknown key gives null here; Forge's defaulted registries give their default entry.
	 */
	public V getValue(ResourceLocation key) { return byKey.get(key); }
	public ResourceLocation getKey(V value) { return byValue.get(value); }
}
