// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network;

import net.minecraft.core.BlockPos;

import java.nio.ByteBuffer;

// A plain growable byte buffer (no netty); reads start at the beginning.
public class FriendlyByteBuf {
	private ByteBuffer out = ByteBuffer.allocate(256);
	private int reader;

	private ByteBuffer w(int n) {
		if (out.remaining() < n) out = ByteBuffer.allocate(out.capacity() * 2 + n).put(out.flip());
		return out;
	}
	private int r(int n) {
		if (reader + n > out.position()) throw new IndexOutOfBoundsException("read past the written bytes");
		reader += n;
		return reader - n;
	}

	public FriendlyByteBuf writeByte(int v) { w(1).put((byte) v); return this; }
	public byte readByte() { return out.get(r(1)); }
	public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }
	public FriendlyByteBuf writeInt(int v) { w(4).putInt(v); return this; }
	public int readInt() { return out.getInt(r(4)); }
	public FriendlyByteBuf writeLong(long v) { w(8).putLong(v); return this; }
	public long readLong() { return out.getLong(r(8)); }
	public FriendlyByteBuf writeFloat(float v) { w(4).putFloat(v); return this; }
	public float readFloat() { return out.getFloat(r(4)); }

	public FriendlyByteBuf m_130130_(int v) {
		for (; (v & ~0x7F) != 0; v >>>= 7) writeByte(v & 0x7F | 0x80);
		return writeByte(v);
	}
	public int m_130242_() {
		int v = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte b = readByte();
			v |= (b & 0x7F) << shift;
			if (b >= 0) return v;
		}
		throw new RuntimeException("VarInt too big");
	}

	public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
	public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
}
