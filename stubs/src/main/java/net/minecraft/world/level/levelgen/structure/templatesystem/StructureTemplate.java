// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Size is always zero and placing always fails here, unlike Minecraft's loaded templates.
 */
public class StructureTemplate {
	public Vec3i m_163801_() { return new Vec3i(0, 0, 0); }
	public boolean m_230328_(ServerLevelAccessor level, BlockPos origin, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) { return false; }
}
