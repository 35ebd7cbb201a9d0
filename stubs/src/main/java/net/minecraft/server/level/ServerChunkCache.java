// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
	public void m_8445_(Entity entity, Packet<?> packet) { }
}
