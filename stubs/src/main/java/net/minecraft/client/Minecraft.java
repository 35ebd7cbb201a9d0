// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.client;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public Player f_91074_;
	public static Minecraft m_91087_() { return INSTANCE; }

	/**
	 * Posts only the client tick start and end; Minecraft's tick also runs level and input.
	 */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	public ViewportEvent.ComputeCameraAngles computeCameraAngles(float partialTick) {
		Player p = f_91074_;
		ViewportEvent.ComputeCameraAngles e = new ViewportEvent.ComputeCameraAngles(partialTick,
				p == null ? 0 : p.m_146908_(), p == null ? 0 : p.m_146909_(), 0);
		MinecraftForge.EVENT_BUS.post(e);
		return e;
	}
}
