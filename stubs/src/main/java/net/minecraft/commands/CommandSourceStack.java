// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack implements SharedSuggestionProvider {
	private final CommandSource source;
	private final Vec3 position;
	private final ServerLevel level;
	private final int permission;
	private final String textName;
	private final MinecraftServer server;
	@Nullable private final Entity entity;

	public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permission, String textName, MinecraftServer server, @Nullable Entity entity) {
		this.source = source; this.position = position; this.level = level; this.permission = permission;
		this.textName = textName; this.server = server; this.entity = entity;
	}

	@Nullable public Entity m_81373_() { return entity; }
	public ServerLevel m_81372_() { return level; }
	public Vec3 m_81371_() { return position; }
	public boolean m_6761_(int level) { return permission >= level; }

	public CommandSourceStack m_81348_(Vec3 pos) { return new CommandSourceStack(source, pos, level, permission, textName, server, entity); }
	public CommandSourceStack m_81327_(ServerLevel l) { return new CommandSourceStack(source, position, l, permission, textName, server, entity); }
	public CommandSourceStack m_81325_(int p) { return new CommandSourceStack(source, position, level, p, textName, server, entity); }

	/**
	 * broadcastToAdmins is ignored here; Minecraft also informs operators and checks whether the
	 * source accepts success messages.
	 */
	public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { source.m_213846_(message.get()); }
	/**
	 * Passed on unstyled and unchecked; Minecraft colours it red and honours acceptsFailure.
	 */
	public void m_81352_(Component message) { source.m_213846_(message); }
}
