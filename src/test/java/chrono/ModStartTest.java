/*
 * Two integration tests built on TestHost. The first loads the mod and checks each register by id.
 * It covers item stack limits and rarities, the capture orb's class, the enchantment, each sound's
 * id matching its registry name, each block's item pointing at that same block, and each hostile
 * type having default attributes. The second swaps System.in and System.out, feeds three console
 * lines to the server's main method, and checks the captured output.
 */
package chrono;

import static org.junit.jupiter.api.Assertions.*;

import chrono.time.core.TimeManager;
import java.io.*;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.*;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The mod loads (every register filled, looked up by id) and the server start runs typed commands. */
class ModStartTest {
    /**
     * Builds an id in the chrono namespace, the one every register here uses.
     */
    static ResourceLocation id(String p) { return new ResourceLocation("chrono", p); }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void modLoadFillsEveryRegister() {
        new TestHost();
        for (String s : List.of("timeclock_core", "timeclock_chip1", "timeclock_chip2", "maltruant_key", "timeclock_key",
                "galvan_compass", "chronosapien_dna", "timeclock_gear")) {
            Item it = ForgeRegistries.ITEMS.getValue(id(s));
            assertNotNull(it, s);
            // maltruant_key, galvan_compass and chronosapien_dna expect a limit of 1; the other
            // five expect 16.
            assertEquals(List.of("maltruant_key", "galvan_compass", "chronosapien_dna").contains(s) ? 1 : 16, it.m_41459_(), s);
            // Only galvan_compass is expected to be COMMON; every other listed item is EPIC.
            assertEquals(s.equals("galvan_compass") ? Rarity.COMMON : Rarity.EPIC, it.m_41460_(new ItemStack(it)), s);
        }
        Item orb = ForgeRegistries.ITEMS.getValue(id("capture_orb"));
        assertTrue(orb instanceof chrono.enchantment.EntityCaptureItem);
        assertEquals(1, orb.m_41459_());
        assertTrue(orb.m_41475_());
        assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(id("creature_capture")));
        for (String s : List.of("time_beast_tp", "time_beast_hurt", "time_beast_attack", "maltruant_attack", "maltruant_hurt",
                "maltruant_tp", "maltruant_slowtime1", "maltruant_slowtime2", "stuned", "shake_rock"))
            assertEquals(id(s), ForgeRegistries.SOUND_EVENTS.getValue(id(s)).m_11660_(), s);
        for (String s : List.of("maltruant_parti_block", "maltruant_partii_block", "maltruant_key_block",
                "maltruant_gear_block", "maltruant_hex_block", "ash_block")) {
            assertNotNull(ForgeRegistries.BLOCKS.getValue(id(s)), s);
            // assertSame checks that the item's block is the very instance registered, which
            // relies on BlockRegistry resolving the block lazily.
            assertSame(ForgeRegistries.BLOCKS.getValue(id(s)), ((BlockItem) ForgeRegistries.ITEMS.getValue(id(s))).m_40614_(), s);
        }
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id("time_portal")));
        for (String s : List.of("time_beast", "maltruant", "subdora", "exo_skull"))
            assertNotNull(DefaultAttributes.m_22297_((EntityType) ForgeRegistries.ENTITY_TYPES.getValue(id(s))), s);
    }

    @Test
    void serverStartRunsTypedCommandsUntilStop() throws Exception {
        new TestHost(); // the mod loads on the client dist first, as the other tests expect
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            // The last line is stop, so the server shuts down and main returns to the test.
            System.setIn(new ByteArrayInputStream("summon chrono:time_beast 3 64 0\nchrono rewindTime 1 8\nstop\n".getBytes()));
            // Autoflush pushes every println into buf before it is read.
            System.setOut(new PrintStream(buf, true));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String s = buf.toString();
        assertTrue(s.contains("Summoned new entity.chrono.time_beast"), s);
        assertTrue(s.contains("Stopping server"), s);
        // Any "Unknown" or "error" in the output fails the test, for example if the chrono command
        // or the entity id were not registered.
        assertFalse(s.contains("Unknown") || s.contains("error"), s);
        TestHost h = new TestHost(); // let the started rewind finish so no later test sees it
        // Ticks at most 100 times and stops as soon as isRewinding is false.
        for (int i = 0; i < 100 && TimeManager.get().isRewinding(); i++) h.tick(1);
    }
}
