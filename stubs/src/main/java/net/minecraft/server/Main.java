// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.*;
import java.util.UUID;
import java.util.concurrent.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Unlike the game's launcher, this adds one player, then ticks every 50 ms and runs console lines
 * until stop or end of input.
 */
public class Main {
	private static final String END = new String("<end of input>");

	public static void main(String[] args) throws InterruptedException {
		ModLoader.load(Dist.DEDICATED_SERVER);
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Player"));
		player.m_7678_(0.5, 64, 0.5, 0, 0);
		server.m_6846_().m_11261_(null, player);
		System.out.println("Server started; type commands (e.g. summon chrono:time_beast 3 64 0), stop to quit");

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = in.readLine()) != null; ) lines.add(l);
			} catch (IOException ignored) {
			}
			lines.add(END);
		}, "Server console handler");
		reader.setDaemon(true);
		reader.start();

		long next = System.nanoTime();
		while (true) {
			server.m_5705_(() -> true);
			for (String l; (l = lines.poll()) != null; ) {
				if (l == END || l.trim().equals("stop")) { System.out.println("Stopping server"); return; }
				if (!l.isBlank()) server.m_129892_().m_230957_(server.m_129893_(), l.trim());
			}
			next += 50_000_000L;
			long wait = next - System.nanoTime();
			if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
		}
	}
}
