// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
	protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

	@Override public SoundSource m_5720_() { return SoundSource.HOSTILE; }

	public static AttributeSupplier.Builder m_33035_() {
		// Lacks the attack knockback entry that Minecraft's mob builder adds.
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
				.m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_)
				.m_22266_(Attributes.f_22281_).m_22268_(Attributes.f_22277_, 16.0);
	}
}
