// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.core;

import java.util.*;

public class BlockPos extends Vec3i {
	public BlockPos(int x, int y, int z) { super(x, y, z); }
	public BlockPos m_7949_() { return this; }
	@Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
	@Override public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
	@Override public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
	@Override public BlockPos m_121945_(Direction d) { Vec3i n = d.m_122436_(); return m_7918_(n.m_123341_(), n.m_123342_(), n.m_123343_()); }

	public long m_121878_() { return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL); }
	public static BlockPos m_122022_(long p) { return new BlockPos((int) (p >> 38), (int) (p << 52 >> 52), (int) (p << 26 >> 38)); }

	/**
	 * Unlike the game, which lazily yields one reused mutable position with y stepping before z,
	 * this builds a list of fresh positions ordered x, z, y.
	 */
	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		List<BlockPos> out = new ArrayList<>();
		for (int y = Math.min(a.m_123342_(), b.m_123342_()); y <= Math.max(a.m_123342_(), b.m_123342_()); y++)
			for (int z = Math.min(a.m_123343_(), b.m_123343_()); z <= Math.max(a.m_123343_(), b.m_123343_()); z++)
				for (int x = Math.min(a.m_123341_(), b.m_123341_()); x <= Math.max(a.m_123341_(), b.m_123341_()); x++)
					out.add(new BlockPos(x, y, z));
		return out;
	}
}
