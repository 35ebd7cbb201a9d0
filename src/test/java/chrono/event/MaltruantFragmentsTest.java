/*
 * Tests the five Maltruant fragments kept in KeySavedData slots 0 to 4. It covers their placement
 * after the first login, the guardian battles near a fragment, triggering by click and emptying by
 * breaking, the altar pattern that summons Maltruant, and the reset when he dies. Every test
 * shares the per-instance host, player A (whose login starts placement) and the saved data d.
 * checkPlacedInTurn is the common placement check, and kill drives a fight to the end. Several
 * tests tick 120 first, so all five fragments are in place before they act.
 */
package chrono.event;

import static org.junit.jupiter.api.Assertions.*;

import chrono.TestHost;
import chrono.block.BlockRegistry;
import chrono.entity.EntityRegistry;
import chrono.network.packet.SyncKeyPositionsPacket;
import chrono.world.*;
import java.util.*;
import java.util.stream.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

/** Maltruant fragments: placement, battles, trigger/break, the summon pattern and the death reset. */
class MaltruantFragmentsTest {
    /**
     * Player A logs in when the test instance is built, which starts fragment placement before any
     * test body runs.
     */
    final TestHost h = new TestHost();
    final ServerPlayer p = h.login("A", 0.5, 64, 0.5);
    final KeySavedData d = KeySavedData.get(h.level);

    /**
     * Maps a slot index to its fragment block: PART I, PART II, KEY, GEAR, HEX.
     */
    static Block b(int i) {
        return List.of(BlockRegistry.MALTRUANT_PARTI_BLOCK, BlockRegistry.MALTRUANT_PARTII_BLOCK, BlockRegistry.MALTRUANT_KEY_BLOCK,
                BlockRegistry.MALTRUANT_GEAR_BLOCK, BlockRegistry.MALTRUANT_HEX_BLOCK).get(i).get();
    }
    /**
     * Finds entities of a type anywhere in a 10,000-block box, kept to those whose squared
     * distance to p is under 2500, that is within 50 blocks.
     */
    List<Entity> of(EntityType<?> t) { return h.level.m_6249_(null, new AABB(-5e3, -500, -5e3, 5e3, 500, 5e3), e -> e.m_6095_() == t && e.m_20280_(p) < 2500); }
    List<BlockPos> slots() { return KeyWorldManager.getSlotsAsList(h.level); }
    boolean is(BlockPos pos, Block blk) { return h.level.m_8055_(pos).m_60713_(blk); }
    void click(BlockPos pos, ItemStack s) { p.f_8941_.m_7179_(p, h.level, s, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.m_123341_() + .5, pos.m_123342_() + 1, pos.m_123343_() + .5), Direction.UP, pos, false)); }
    /**
     * Each slot must be empty after 19 ticks and filled after 20, so fragments arrive one per 20
     * ticks. Each must be outside old, 1998 to 4000 blocks from the origin horizontally, at y −48
     * to −17, and hold its own block. mid runs once, after slot 0 is placed.
     */
    void checkPlacedInTurn(Collection<BlockPos> old, Runnable mid) {
        List<BlockPos> got = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            if (i == 1) mid.run();
            h.tick(19); assertNull(d.getSlot(i), "slot " + i + " early");
            h.tick(1); BlockPos s = d.getSlot(i);
            assertNotNull(s, "slot " + i);
            assertFalse(old.contains(s));
            double r = Math.hypot(s.m_123341_(), s.m_123343_());
            assertTrue(r > 1998 && r < 4000 && s.m_123342_() >= -48 && s.m_123342_() <= -17, s.toString());
            assertTrue(is(s, b(i)));
            got.add(s);
        }
        // Slot 0's 3×3×3 surround may hold only the fragment itself and two other block types.
        BlockPos c = d.getSlot(0);
        BlockPos.m_121940_(c.m_7918_(-1, -1, -1), c.m_7918_(1, 1, 1)).forEach(q -> assertTrue(q.equals(c)
                || is(q, Blocks.f_50080_) || is(q, Blocks.f_50723_)));
        // Twenty ticks after the fifth there is no sixth slot. The slot list equals the placed
        // order, and the client copy matches the server's.
        h.tick(20); assertNull(d.getSlot(5));
        assertEquals(got, slots());
        assertEquals(slots(), SyncKeyPositionsPacket.getClientPositions());
    }
    void kill(LivingEntity m) {
        h.level.m_7967_(m);
        // Each tick resets the player with 20, keeps it 3 blocks east of the mob and hits the mob
        // for 10 from the player, until the mob is removed or 600 ticks pass.
        for (int i = 0; i < 600 && !m.m_213877_(); i++) {
            h.tick(1); p.m_21153_(20); p.m_6021_(m.m_20185_() + 3, m.m_20186_(), m.m_20189_());
            m.m_6469_(h.level.m_269111_().m_269075_(p), 10);
        }
        assertTrue(m.m_213877_());
    }
    /**
     * Builds Maltruant at (4.5, 64, 0.5) without adding it; kill or the caller adds it.
     */
    LivingEntity maltruant() {
        LivingEntity m = EntityRegistry.MALTRUANT.get().m_20615_(h.level);
        m.m_7678_(4.5, 64, 0.5, 0, 0);
        return m;
    }

    @Test void firstLoginPlacesFivePiecesTwentyTicksApartAndSyncsSecondLoginNone() {
        // A second login during placement neither restarts it nor adds fragments, and every client
        // trigger state starts false.
        checkPlacedInTurn(Set.of(), () -> h.login("B", 0.5, 64, 0.5));
        assertArrayEquals(new boolean[5], SyncKeyPositionsPacket.getClientStates());
        List<BlockPos> before = slots();
        d.setSlotTriggered(3, true); d.setLastTriggerTime(77);
        // Saving and unloading the data storage forces the next lookup to build a new instance
        // from disk. The trigger flag, last trigger time and altarGen must all persist.
        h.level.m_8895_().m_78151_(); h.level.m_8895_().unloadAll();
        KeySavedData r = KeySavedData.get(h.level);
        assertNotSame(d, r);
        assertEquals(before, slots());
        assertTrue(r.isSlotTriggered(3) && !r.isSlotTriggered(2) && r.getLastTriggerTime() == 77 && r.altarGen);
        h.login("C", 0.5, 64, 0.5); h.tick(140);
        assertEquals(before, slots());
    }

    @Test void nearFragmentBattleOpensPortalsThenGuardiansOnThem() {
        // A last trigger time of −600 means the 600-tick wait is already over, so the player 10
        // blocks east of slot 2 starts a battle.
        h.tick(120); BlockPos s = d.getSlot(2); d.setLastTriggerTime(-600);
        double x = s.m_123341_() + 10.5;
        p.m_6021_(x, s.m_123342_(), s.m_123343_() + 0.5);
        for (int i = 0; i < 20 && of(EntityRegistry.TIME_PORTAL.get()).isEmpty(); i++) h.tick(1);
        // Two portals open 8 blocks either side of the player on x, and the trigger time becomes
        // the current game time.
        assertEquals(Set.of(x - 8, x + 8), of(EntityRegistry.TIME_PORTAL.get()).stream().map(Entity::m_20185_).collect(Collectors.toSet()));
        assertEquals(h.level.m_46467_(), d.getLastTriggerTime());
        // The guardians come 30 ticks after the portals: the subdora at the east portal and the
        // exo skull at the west one, both targeting p. The portals last 60 ticks.
        h.tick(29); assertTrue(of(EntityRegistry.SUBDORA.get()).isEmpty());
        h.tick(1);
        Mob sub = (Mob) of(EntityRegistry.SUBDORA.get()).get(0), exo = (Mob) of(EntityRegistry.EXO_SKULL.get()).get(0);
        assertEquals(List.of(x + 8, x - 8), List.of(sub.m_20185_(), exo.m_20185_()));
        assertSame(p, sub.m_5448_()); assertSame(p, exo.m_5448_());
        h.tick(29); assertEquals(2, of(EntityRegistry.TIME_PORTAL.get()).size());
        h.tick(1); assertTrue(of(EntityRegistry.TIME_PORTAL.get()).isEmpty());
    }

    @Test void guardiansComeInTheLevelOfThePlayerTheyHunt() {
        h.tick(120); BlockPos s = d.getSlot(2); d.setLastTriggerTime(-600);
        ServerPlayer b = h.login("B", s.m_123341_() + 10.5, s.m_123342_(), s.m_123343_() + 0.5);
        // Only B stays near slot 2. p moves to the same coordinates in the nether, yet the
        // guardians must appear in B's level and not near p.
        p.m_8999_(h.nether, b.m_20185_(), b.m_20186_(), b.m_20189_(), 0, 0);
        h.tick(60);
        for (ServerLevel l : List.of(h.level, h.nether))
            assertEquals(l == h.level ? 1 : 0, l.m_6249_(null, b.m_20191_().m_82400_(16), e -> e.m_6095_() == EntityRegistry.SUBDORA.get()).size());
    }

    @Test void battleNeedsWithinSixteenBlocksAndSixHundredTicks() {
        h.tick(120); BlockPos s = d.getSlot(1);
        // 16.1 blocks away or 599 ticks since the last battle gives no portals; 15.9 blocks and
        // 600 ticks gives two.
        int[][] cases = {{161, 600, 0}, {159, 599, 0}, {159, 600, 2}}; // tenths of a block away, ticks since last, portals
        for (int[] c : cases) {
            p.m_6021_(s.m_123341_() + 0.5 + c[0] / 10.0, s.m_123342_(), s.m_123343_() + 0.5);
            // Works out the game time of the next 20-tick check from the player's counter, so the
            // elapsed ticks are measured at the check itself.
            long check = h.level.m_46467_() + 20 - p.f_19797_ % 20;
            d.setLastTriggerTime(check - c[1]);
            h.tick(20);
            assertEquals(c[2], of(EntityRegistry.TIME_PORTAL.get()).size(), Arrays.toString(c));
        }
        h.tick(60); // let the guardians come (the task list is static)
    }

    @Test void rightClickTriggersRecordedFragmentAndBreakEmptiesSlot() {
        h.tick(120); BlockPos key = d.getSlot(2), gear = d.getSlot(3);
        // A KEY block placed on top of the recorded key is not a fragment. Clicking or breaking it
        // leaves slot 2 filled and untriggered.
        h.level.m_7731_(key.m_7494_(), b(2).m_49966_(), 3);
        click(key.m_7494_(), ItemStack.f_41583_); p.f_8941_.m_9280_(key.m_7494_());
        assertEquals(key, d.getSlot(2)); assertFalse(d.isSlotTriggered(2));
        // Clicking the recorded key empties the slot and marks it triggered. The client sees a
        // null position and a true state.
        click(key, ItemStack.f_41583_);
        assertNull(d.getSlot(2)); assertTrue(d.isSlotTriggered(2));
        assertNull(SyncKeyPositionsPacket.getClientPositions().get(2)); assertTrue(SyncKeyPositionsPacket.getClientStates()[2]);
        // Breaking the gear empties slot 3 without marking it triggered.
        p.f_8941_.m_9280_(gear);
        assertNull(d.getSlot(3)); assertFalse(d.isSlotTriggered(3));
        assertEquals(slots(), SyncKeyPositionsPacket.getClientPositions());
    }

    static final int[][] PATTERN = {{0, 0, 0}, {0, 0, 4}, {-5, 0, 4}, {-5, 0, 0}, {-5, 0, -1}}; // PART II, PART I, KEY, GEAR, HEX
    /** Sets the pattern at q with the given blocks, the one at index last placed by the player. */
    void build(BlockPos q, int[] blocks, int last) {
        for (int i = 0; i < 5; i++) if (i != last) h.level.m_7731_(q.m_7918_(PATTERN[i][0], 0, PATTERN[i][2]), b(blocks[i]).m_49966_(), 3);
        click(q.m_7918_(PATTERN[last][0], -1, PATTERN[last][2]), new ItemStack(b(blocks[last]).m_5456_()));
    }
    /**
     * Items tagged as altar offerings within 8 blocks of q on x and z, between y 56 and 72.
     */
    List<Entity> offerings(BlockPos q) {
        return h.level.m_6249_(null, new AABB(q.m_123341_() - 8, 56, q.m_123343_() - 8, q.m_123341_() + 8, 72, q.m_123343_() + 8), e -> e.m_19880_().contains("chrono_altar_offering"));
    }

    @Test void placingLastFragmentInPatternOffersThemShakesAndSummons() {
        h.tick(120);
        Minecraft mc = Minecraft.m_91087_();
        // Two hundred client ticks let any earlier shake settle, so the roll starts at zero.
        for (int i = 0; i < 200; i++) mc.tick();
        assertEquals(0f, mc.computeCameraAngles(0).getRoll());
        BlockPos q = new BlockPos(40, 64, 0);
        build(q, new int[]{1, 0, 2, 3, 4}, 0);
        // Once the pattern is complete, all five blocks are removed and return as offerings of the
        // five fragment items, and the camera starts shaking.
        for (int[] o : PATTERN) assertTrue(h.level.m_46859_(q.m_7918_(o[0], 0, o[2])));
        assertEquals(IntStream.range(0, 5).mapToObj(i -> b(i).m_5456_()).collect(Collectors.toSet()),
                offerings(q).stream().map(e -> ((ItemEntity) e).m_32055_().m_41720_()).collect(Collectors.toSet()));
        assertNotEquals(0f, mc.computeCameraAngles(0).getRoll());
        // Maltruant appears exactly 100 ticks later at (37.5, 64, −6), which is q offset by (−2.5,
        // 0, −6).
        h.tick(99); assertTrue(of(EntityRegistry.MALTRUANT.get()).isEmpty());
        h.tick(1); Entity m = of(EntityRegistry.MALTRUANT.get()).get(0);
        assertEquals(List.of(37.5, 64.0, -6.0), List.of(m.m_20185_(), m.m_20186_(), m.m_20189_()));
        // The offerings stay 299 ticks after completion and are gone by 301.
        h.tick(199); assertEquals(5, offerings(q).size());
        h.tick(2); assertTrue(offerings(q).isEmpty());
    }

    @Test void patternRules() {
        h.tick(120);
        BlockPos wrong = new BlockPos(40, 64, 100), twoGears = new BlockPos(40, 64, 200);
        build(wrong, new int[]{1, 2, 0, 3, 4}, 0); // KEY and PART I swapped
        // A wrong order leaves the blocks where they are and gives no offerings.
        assertTrue(is(wrong, b(1))); assertTrue(offerings(wrong).isEmpty());
        // A GEAR in the HEX spot is still accepted: the pattern completes and gives five
        // offerings.
        build(twoGears, new int[]{1, 0, 2, 3, 3}, 4); // a GEAR placed last at the HEX spot
        assertEquals(5, offerings(twoGears).size());
    }

    @Test void maltruantDeathRemovesResetsAndReplacesFragments() {
        h.tick(120);
        // Slot 2 is triggered first, so the test can check that Maltruant's death clears trigger
        // flags as well.
        click(d.getSlot(2), ItemStack.f_41583_);
        List<BlockPos> old = slots();
        kill(maltruant());
        // His death removes every placed fragment and slot 0's surround. It empties every slot,
        // clears client states and trigger flags, zeroes the last trigger time and sends the
        // reform message, then places five new fragments away from the old spots.
        for (BlockPos s : old) if (s != null) assertTrue(h.level.m_46859_(s));
        BlockPos c = old.get(0);
        BlockPos.m_121940_(c.m_7918_(-1, -1, -1), c.m_7918_(1, 1, 1)).forEach(q -> assertTrue(h.level.m_46859_(q)));
        assertEquals(Collections.nCopies(5, null), slots()); assertArrayEquals(new boolean[5], SyncKeyPositionsPacket.getClientStates());
        assertFalse(d.isSlotTriggered(2)); assertEquals(0, d.getLastTriggerTime());
        assertTrue(p.received.stream().anyMatch(m -> m.getString().contains("Maltruant's fragments are dissipating and reforming.")));
        checkPlacedInTurn(old, () -> { });
    }

    @Test void cloneDeathOrUnloadChangesNothing() {
        h.tick(120);
        List<BlockPos> old = slots();
        LivingEntity m = maltruant();
        CompoundTag tag = m.m_20240_(new CompoundTag());
        // Setting IsClone through a saved-data round trip marks this Maltruant a clone, whose
        // death must not reset the fragments.
        tag.m_128379_("IsClone", true);
        m.m_20258_(tag);
        kill(m);
        LivingEntity unloaded = maltruant();
        h.level.m_7967_(unloaded);
        // Removal for chunk unloading, like a clone's death, leaves the slots and blocks alone and
        // sends no message.
        unloaded.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        h.tick(140);
        assertEquals(old, slots());
        assertTrue(is(old.get(1), b(1)));
        assertTrue(p.received.isEmpty());
    }
}
