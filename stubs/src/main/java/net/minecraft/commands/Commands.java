// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Registers only summon before posting RegisterCommandsEvent; Minecraft's constructor
	 * registers every vanilla command here.
	 */
	public Commands() {
		dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2))
				.then(m_82129_("entity", StringArgumentType.word())
						.then(m_82129_("x", DoubleArgumentType.doubleArg()).then(m_82129_("y", DoubleArgumentType.doubleArg())
								.then(m_82129_("z", DoubleArgumentType.doubleArg()).executes(c -> summon(c, new Vec3(
										DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	/**
	 * Failures are sent to the source and return 0, where Minecraft's summon throws
	 * CommandSyntaxException; the id is a plain word, not a resource argument.
	 */
	private static int summon(CommandContext<CommandSourceStack> c, Vec3 pos) {
		CommandSourceStack src = c.getSource();
		String id = c.getArgument("entity", String.class);
		EntityType<?> type = EntityType.m_20632_(id).orElse(null);
		Entity e = type == null ? null : type.m_20615_(src.m_81372_());
		if (e == null) { src.m_81352_(Component.m_237113_("Unable to summon entity: unknown entity " + id)); return 0; }
		e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, e.m_146908_(), e.m_146909_());
		if (e instanceof Mob mob) mob.m_6518_(src.m_81372_(), src.m_81372_().m_6436_(e.m_20183_()), MobSpawnType.COMMAND, null, null);
		if (!src.m_81372_().m_7967_(e)) { src.m_81352_(Component.m_237113_("Unable to summon entity: duplicate UUID")); return 0; }
		src.m_288197_(() -> Component.m_237113_("Summoned new " + e.m_7755_().getString()), true);
		return 1;
	}

	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }
	public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

	public int m_230957_(CommandSourceStack source, String command) {
		if (command.startsWith("/")) command = command.substring(1);
		try {
			return dispatcher.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.m_81352_(Component.m_237113_(e.getMessage()));
			return 0;
		} catch (RuntimeException e) {
			source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
			return 0;
		}
	}
}
