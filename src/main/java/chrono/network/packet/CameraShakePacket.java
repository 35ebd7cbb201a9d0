/*
 * Carries ticks and strength from server to client, encoded as an int then a float; decode reads
 * them back in that same order. handle defers to the main thread and starts CameraShakeHandler
 * only on the client dist.
 */
package chrono.network.packet;

import chrono.client.CameraShakeHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client to shake its camera by up to strength degrees for the given client ticks.
 */
public record CameraShakePacket(int ticks, float strength) {

    public static void encode(CameraShakePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.ticks);
        buf.writeFloat(msg.strength);
    }

    public static CameraShakePacket decode(FriendlyByteBuf buf) {
        return new CameraShakePacket(buf.readInt(), buf.readFloat());
    }

    public static void handle(CameraShakePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the client-only handler class from being loaded on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CameraShakeHandler.start(msg.ticks, msg.strength)));
        // The packet is marked handled on either side, so an unexpected receipt on the server is
        // not reported as unhandled.
        ctx.get().setPacketHandled(true);
    }
}
