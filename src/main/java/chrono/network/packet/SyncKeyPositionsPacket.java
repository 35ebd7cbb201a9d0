/*
 * Sends fragment positions and their triggered flags to a client, which stores the latest copy in
 * static fields read through the two getters. On the wire it writes a count, then for each
 * position a presence boolean followed by the position only when present, then a count and one
 * boolean per flag. decode must read in exactly that order. The two lengths are sent separately,
 * so they need not match.
 */
package chrono.network.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The fragment positions (null for an empty slot) and triggered flags. The client keeps the last
 * ones it got.
 */
public record SyncKeyPositionsPacket(List<BlockPos> positions, boolean[] states) {
    /**
     * These start empty so the getters return empty values before the first packet arrives.
     */
    private static List<BlockPos> clientPositions = new ArrayList<>();
    private static boolean[] clientStates = new boolean[0];

    public static void encode(SyncKeyPositionsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.positions.size());
        for (BlockPos pos : msg.positions) {
            // Example: positions [p, null] write a count of 2, then true, p, then false.
            buf.writeBoolean(pos != null);
            if (pos != null) buf.m_130064_(pos);
        }
        buf.m_130130_(msg.states.length);
        for (boolean state : msg.states) buf.writeBoolean(state);
    }

    public static SyncKeyPositionsPacket decode(FriendlyByteBuf buf) {
        List<BlockPos> positions = new ArrayList<>();
        int count = buf.m_130242_();
        for (int i = 0; i < count; i++) {
            positions.add(buf.readBoolean() ? buf.m_130135_() : null);
        }
        boolean[] states = new boolean[buf.m_130242_()];
        for (int i = 0; i < states.length; i++) states[i] = buf.readBoolean();
        return new SyncKeyPositionsPacket(positions, states);
    }

    public static void handle(SyncKeyPositionsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The received list and array are stored as they are, so each packet replaces the
            // previous state instead of merging with it.
            clientPositions = msg.positions;
            clientStates = msg.states;
        });
        ctx.get().setPacketHandled(true);
    }

    public static List<BlockPos> getClientPositions() {
        return clientPositions;
    }

    public static boolean[] getClientStates() {
        return clientStates;
    }
}
