// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	public PlayerList(MinecraftServer server) { this.server = server; }

	/**
	 * Unlike the game, this loads no saved data and sends no packets or join message; it adds the
	 * player and posts the login event.
	 */
	public void m_11261_(@Nullable Connection connection, ServerPlayer player) {
		players.add(player);
		player.m_284548_().m_7967_(player);
		if (FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().f_91074_ = player;
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public List<ServerPlayer> m_11314_() { return players; }

	@Nullable
	public ServerPlayer m_11259_(UUID id) {
		for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
		return null;
	}
}
