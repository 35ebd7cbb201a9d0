// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server;

import java.util.*;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class MinecraftServer implements CommandSource {
	private final ServerLevel overworld;
	private final List<ServerLevel> levels = new ArrayList<>();
	private final PlayerList playerList;
	private final Commands commands;

	public MinecraftServer() {
		overworld = new ServerLevel(this);
		levels.add(overworld);
		// The game also creates the End, so it has more than these two levels.
		levels.add(new ServerLevel(this)); // the nether: another flat level, ticked after the overworld
		playerList = new PlayerList(this);
		commands = new Commands();
	}

	public ServerLevel m_129783_() { return overworld; }
	public Iterable<ServerLevel> m_129785_() { return levels; }
	public PlayerList m_6846_() { return playerList; }
	public Commands m_129892_() { return commands; }

	public CommandSourceStack m_129893_() {
		// Fixed position (0, 64, 0), where the game uses the overworld spawn point.
		return new CommandSourceStack(this, new Vec3(0, 64, 0), overworld, 4, "Server", this, null);
	}

	public void m_213846_(Component message) { System.out.println(message.getString()); }

	public void m_5705_(BooleanSupplier hasTimeLeft) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (ServerLevel level : levels) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
			level.m_8793_(hasTimeLeft);
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
		}
		for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
			p.f_19797_++;
			p.m_8119_();
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}
}
