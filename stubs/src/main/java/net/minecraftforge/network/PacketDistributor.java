// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.network;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
	private PacketDistributor() {}
	/**
	 * Calls the supplier at once, where Forge's PLAYER target reads it only when sending.
	 */
	public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input.get()); }
	public PacketTarget noArg() { return new PacketTarget(this, null); }

	public record PacketTarget(PacketDistributor<?> distributor, Object arg) {}
}
