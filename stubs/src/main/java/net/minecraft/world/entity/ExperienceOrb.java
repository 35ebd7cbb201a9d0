// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
	private int value;

	public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

	public ExperienceOrb(Level level, double x, double y, double z, int value) {
		this(EntityType.f_20570_, level);
		// No random yaw or motion here, which Minecraft gives a new orb.
		m_6034_(x, y, z);
		this.value = value;
	}

	public int m_20801_() { return value; }

	@Override protected void m_8097_() { }
	@Override protected void m_7380_(CompoundTag tag) { tag.m_128376_("Value", (short) value); }
	@Override protected void m_7378_(CompoundTag tag) { value = tag.m_128448_("Value"); }
}
