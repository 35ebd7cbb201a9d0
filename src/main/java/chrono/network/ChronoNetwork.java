/*
 * Owns the mod's one SimpleChannel and its message table. register gives out ids in call order
 * starting at 0, so CameraShakePacket is 0 and SyncKeyPositionsPacket is 1. Both sides must
 * register in the same order. sendToPlayer sends a message to a single player through the PLAYER
 * distributor.
 */
package chrono.network;

import chrono.network.packet.CameraShakePacket;
import chrono.network.packet.SyncKeyPositionsPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ChronoNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server each accept the other only when it reports exactly PROTOCOL_VERSION, so
     * changing the string makes peers with the old value refuse to connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chrono", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, CameraShakePacket.class, CameraShakePacket::encode, CameraShakePacket::decode, CameraShakePacket::handle);
        CHANNEL.registerMessage(id++, SyncKeyPositionsPacket.class, SyncKeyPositionsPacket::encode, SyncKeyPositionsPacket::decode, SyncKeyPositionsPacket::handle);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
