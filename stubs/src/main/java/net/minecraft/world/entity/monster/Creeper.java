// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
	private int swell;
	private boolean ignited;

	public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

	public static AttributeSupplier.Builder m_32318_() { return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25); }

	/**
	 * Empty here, so this creeper never swells or explodes as Minecraft's does.
	 */
	public void m_32283_(int dir) { }

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128376_("Swell", (short) swell);
		tag.m_128379_("ignited", ignited);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		swell = tag.m_128448_("Swell");
		ignited = tag.m_128471_("ignited");
	}
}
