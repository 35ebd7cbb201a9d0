// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Explosion {
	private final List<BlockPos> toBlow;
	public Explosion(List<BlockPos> toBlow) { this.toBlow = toBlow; }
	public List<BlockPos> m_46081_() { return toBlow; }
}
