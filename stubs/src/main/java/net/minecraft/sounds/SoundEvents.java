// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_12334_ = SoundEvent.m_262824_(new ResourceLocation("block.sand.place"));
	public static final SoundEvent f_12614_ = SoundEvent.m_262824_(new ResourceLocation("entity.zombie.step"));
}
