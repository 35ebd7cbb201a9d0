// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public final ServerPlayerGameMode f_8941_;
	// Stand-in: the messages this player received, in order.
	public final List<Component> received = new ArrayList<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, new BlockPos(0, 64, 0), 0.0F, profile);
		this.f_8941_ = new ServerPlayerGameMode(this);
	}

	public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
	public boolean m_143403_(GameType type) { return f_8941_.m_143417_(type); }
	@Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
	@Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

	/**
	 * Changes level by moving the entity directly and sends no packets, unlike the game's full
	 * dimension change.
	 */
	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		if (level != m_9236_()) {
			m_9236_().removeEntity(this);
			m_284127_(level);
			level.m_7967_(this);
		}
		m_7678_(x, y, z, yRot, xRot);
	}

	@Override public void m_213846_(Component message) { receive(message); }
	/**
	 * The action-bar flag is ignored, so both kinds land in received.
	 */
	@Override public void m_5661_(Component message, boolean actionBar) { receive(message); }

	private void receive(Component message) {
		received.add(message);
		System.out.println("[to " + m_36316_().getName() + "] " + message.getString());
	}
}
