// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.effect;

import java.util.*;

public class MobEffect {
	private static final List<MobEffect> BY_ID = new ArrayList<>();
	protected MobEffect(MobEffectCategory category, int color) { BY_ID.add(this); }
	public static int m_19459_(MobEffect e) { return BY_ID.indexOf(e) + 1; }
	public static MobEffect m_19453_(int id) { return id > 0 && id <= BY_ID.size() ? BY_ID.get(id - 1) : null; }
}
