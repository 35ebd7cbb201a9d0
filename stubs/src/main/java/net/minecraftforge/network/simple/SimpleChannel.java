// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.network.simple;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.*;

// Loopback: a message is encoded, decoded and handed to its handler at once in this JVM.
public class SimpleChannel {
	private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
	private final ResourceLocation name;
	private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
	public SimpleChannel(ResourceLocation name) { this.name = name; }

	public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
									BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
		codecs.put(type, new Codec<>(encoder, decoder, consumer));
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		Player client = Minecraft.m_91087_().f_91074_;
		// Unlike Forge, nothing goes over a connection: when FMLEnvironment.dist is not client
		// every send is dropped, and a PLAYER send is handled here only if the target's m_20148_
		// equals that of f_91074_.
		if (!FMLEnvironment.dist.isClient() || target.distributor() == PacketDistributor.PLAYER
				&& (client == null || !((ServerPlayer) target.arg()).m_20148_().equals(client.m_20148_()))) return;
		deliver(message);
	}

	@SuppressWarnings("unchecked")
	private <M> void deliver(M message) {
		Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
		if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf();
		codec.encoder.accept(message, buf);
		NetworkEvent.Context ctx = new NetworkEvent.Context();
		codec.consumer.accept(codec.decoder.apply(buf), () -> ctx);
	}
}
