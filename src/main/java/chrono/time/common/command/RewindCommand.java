/*
 * Registers a command under "chrono" that requires level 2 on the source check and takes a rewind
 * length from 0.1 to 20 and a radius from 1 to 32, both as doubles. When it runs, it passes the
 * source's level, its position, both values and the calling player, if there is one, to the shared
 * TimeManager, which starts the rewind.
 */
package chrono.time.common.command;

import chrono.time.core.TimeManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class RewindCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("chrono")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("rewindTime")
                        .then(Commands.m_82129_("time", DoubleArgumentType.doubleArg(0.1, 20.0))
                                .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(1.0, 32.0))
                                        .executes(ctx -> {
                                            double time = DoubleArgumentType.getDouble(ctx, "time");
                                            double radius = DoubleArgumentType.getDouble(ctx, "radius");

                                            // A source that is not a player, such as the console,
                                            // gives a null caster, so TimeManager exempts no
                                            // player from being pulled back.
                                            ServerPlayer caster = ctx.getSource().m_81373_() instanceof ServerPlayer p
                                                    ? p : null;

                                            // 調用 startRewind 時傳入抓到的 caster
                                            TimeManager.get().startRewind(
                                                    ctx.getSource().m_81372_(),
                                                    ctx.getSource().m_81371_(),
                                                    time,
                                                    radius,
                                                    caster
                                            );
                                            // Returns 1 even when there is little or no recorded
                                            // history, because the command only schedules the
                                            // rewind and the work happens on later server ticks.
                                            return 1;
                                        })
                                )))
        );
    }
}
