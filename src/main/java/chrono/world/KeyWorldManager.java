package chrono.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Reads the fragment slots for syncing to clients.
 */
public class KeyWorldManager {

    /** The five fragment slots in order, PART I to HEX; an empty slot is null. */
    public static List<BlockPos> getSlotsAsList(ServerLevel level) {
        KeySavedData data = KeySavedData.get(level);
        List<BlockPos> positions = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            positions.add(data.getSlot(i));
        }
        return positions;
    }
}
