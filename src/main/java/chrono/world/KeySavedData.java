/*
 * Keeps, for one level, the Maltruant piece positions, five triggered flags, a last-trigger time
 * and six generation flags, stored under the name in NAME. get loads this from the level's data
 * storage or creates an empty instance. Each setter calls m_77762_ after storing its value, and
 * load and m_7176_ map every field to its own tag key. The public Gen booleans are assigned
 * directly, and no method here calls m_77762_ for them.
 */
package chrono.world;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

/**
 * Where the level's Maltruant pieces stand: slots 0-4 are PART I, PART II, KEY, GEAR and HEX, slot 5
 * the altar. A null slot has no piece placed.
 */
public class KeySavedData extends SavedData {
    private static final String NAME = "chrono_maltruant_keys";

    /**
     * There are six slots but only five flags, because the altar in slot 5 has no triggered flag;
     * calling isSlotTriggered(5) throws ArrayIndexOutOfBoundsException.
     */
    private final BlockPos[] slots = new BlockPos[6];
    private final boolean[] triggered = new boolean[5];
    private long lastTriggerTime = 0L;

    public boolean partiGen = false;
    public boolean partiiGen = false;
    public boolean keyGen = false;
    public boolean gearGen = false;
    public boolean hexGen = false;
    public boolean altarGen = false;

    public static KeySavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(KeySavedData::load, KeySavedData::new, NAME);
    }

    /**
     * Valid indexes are 0 to 5; any other index throws.
     */
    public BlockPos getSlot(int index) {
        return slots[index];
    }

    public void setSlot(int index, BlockPos pos) {
        slots[index] = pos;
        this.m_77762_();
    }

    public boolean isSlotTriggered(int index) {
        return triggered[index];
    }

    public void setSlotTriggered(int index, boolean value) {
        triggered[index] = value;
        this.m_77762_();
    }

    public long getLastTriggerTime() {
        return lastTriggerTime;
    }

    public void setLastTriggerTime(long time) {
        lastTriggerTime = time;
        this.m_77762_();
    }

    public static KeySavedData load(CompoundTag tag) {
        KeySavedData data = new KeySavedData();
        for (int i = 0; i < 6; i++) {
            // A missing SlotN key leaves that slot null, so a slot saved as empty loads as empty.
            if (tag.m_128441_("Slot" + i)) data.slots[i] = NbtUtils.m_129239_(tag.m_128469_("Slot" + i));
            // The i < 5 guard matches the five-entry triggered array.
            if (i < 5) data.triggered[i] = tag.m_128471_("Triggered" + i);
        }
        data.lastTriggerTime = tag.m_128454_("LastTriggerTime");
        data.partiGen = tag.m_128471_("PartIGen");
        data.partiiGen = tag.m_128471_("PartIIGen");
        data.keyGen = tag.m_128471_("KeyGen");
        data.gearGen = tag.m_128471_("GearGen");
        data.hexGen = tag.m_128471_("HexGen");
        data.altarGen = tag.m_128471_("AltarGen");
        return data;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        for (int i = 0; i < 6; i++) {
            // Null slots are skipped. For example, with only slot 2 set, this writes Slot2 plus
            // Triggered0 to Triggered4.
            if (slots[i] != null) tag.m_128365_("Slot" + i, NbtUtils.m_129224_(slots[i]));
            if (i < 5) tag.m_128379_("Triggered" + i, triggered[i]);
        }
        tag.m_128356_("LastTriggerTime", lastTriggerTime);
        tag.m_128379_("PartIGen", partiGen);
        tag.m_128379_("PartIIGen", partiiGen);
        tag.m_128379_("KeyGen", keyGen);
        tag.m_128379_("GearGen", gearGen);
        tag.m_128379_("HexGen", hexGen);
        tag.m_128379_("AltarGen", altarGen);
        return tag;
    }
}
