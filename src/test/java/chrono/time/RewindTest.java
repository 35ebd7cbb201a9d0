/*
 * Tests the chrono rewind on a TestHost server, with no client involved. Each test logs players
 * in, ticks the host to build up history, then changes blocks, entities or inventories. It then
 * issues chrono rewindTime <seconds> <radius> and ticks until TM reports that the rewind is over.
 * The pinned numbers are these: a replay plays one frame per tick, newest first, and each frame
 * moves level time back two ticks. The seconds argument asks for seconds × 10 frames, and the 200
 * stored snapshots cap that. The static helpers build ash stacks, count ash, read blocks, dispatch
 * commands, check exact positions and spawn creepers.
 */
package chrono.time;

import static org.junit.jupiter.api.Assertions.*;

import chrono.TestHost;
import chrono.block.BlockRegistry;
import chrono.time.core.TimeManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Rewind: recording through ChronoMod's events, replay through /chrono rewindTime. */
class RewindTest {
    /**
     * TM is one shared object across tests, and every test ends by asserting isRewinding is false,
     * so the next test never starts in the middle of a replay.
     */
    static final TimeManager TM = TimeManager.get();

    static ItemStack ash(int n) { return new ItemStack(BlockRegistry.ASH_BLOCK.get(), n); }
    /**
     * Sums m_41613_ over every stack in p's f_35974_ whose m_41720_ equals that of a fresh ash(1);
     * a player holding no ash gives 0.
     */
    static int ashIn(ServerPlayer p) {
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == ash(1).m_41720_()).mapToInt(ItemStack::m_41613_).sum();
    }
    static Block at(ServerLevel l, int x, int y, int z) { return l.m_8055_(new BlockPos(x, y, z)).m_60734_(); }
    /**
     * Goes straight to the dispatcher's execute, so a bad or incomplete command throws
     * CommandSyntaxException rather than yielding 0; the assertThrows checks depend on that.
     */
    static int run(TestHost h, CommandSourceStack src, String cmd) throws CommandSyntaxException {
        return h.server.m_129892_().m_82094_().execute(cmd, src);
    }
    /**
     * Compares one joined string, so a failure shows all three coordinates at once; y must be
     * exactly 64.0, e.g. assertAt(o, 0.5, 8.5) expects "0.5,64.0,8.5".
     */
    static void assertAt(Entity e, double x, double z) {
        assertEquals(x + ",64.0," + z, e.m_20185_() + "," + e.m_20186_() + "," + e.m_20189_(), e.toString());
    }
    /**
     * The creeper is placed at y 64 with yaw and pitch 0 and already added to l when returned, so
     * rewind recording can see it from the next tick.
     */
    static Creeper creeper(ServerLevel l, double x, double z) {
        Creeper c = EntityType.f_20558_.m_20615_(l);
        c.m_7678_(x, 64, z, 0, 0);
        l.m_7967_(c);
        return c;
    }

    /**
     * Fifty ticks give 25 snapshots, and 1 s asks for 10 of them, one per tick; 21 ticks therefore
     * run well past the end. The rewind puts the stone back at (2,63,0), returns all 5 ash to slot
     * storage and removes the tossed item entity.
     */
    @Test
    void brokenBlockAndTossedItemComeBackAfterRewindCommand() {
        TestHost h = new TestHost();
        ServerPlayer p = h.login("Steve", 0.5, 64, 0.5);
        p.m_150109_().m_36054_(ash(5));
        h.tick(50);
        p.f_8941_.m_9280_(new BlockPos(2, 63, 0));
        ItemStack s = p.m_150109_().m_8020_(0);
        p.m_150109_().m_6836_(0, ItemStack.f_41583_);
        ItemEntity tossed = p.m_36176_(s, true);
        h.tick(4);
        assertSame(Blocks.f_50016_, at(h.level, 2, 63, 0));
        assertEquals(0, ashIn(p));
        assertEquals(1, h.console("chrono rewindTime 1 8"));
        h.tick(21);
        assertFalse(TM.isRewinding());
        assertSame(Blocks.f_50069_, at(h.level, 2, 63, 0));
        assertEquals(5, ashIn(p));
        assertTrue(tossed.m_213877_());
    }

    /**
     * The first request asks for 200 frames and gets exactly the 200 stored. The second checks
     * frame order and spacing, and the third shows that the replay consumed its frames without
     * recording new ones.
     */
    @Test
    void requestReplaysTimeTimes10SnapshotsNewestFirstOrAllThereAre() {
        TestHost h = new TestHost();
        h.login("Steve", 0.5, 64, 0.5);
        // 410 ticks fill the history to its cap of 200; 20 s asks 200 frames and gets them
        h.tick(410);
        long t = h.level.m_46468_();
        assertEquals(1, h.console("chrono rewindTime 20 32"));
        h.tick(200);
        // Adding 398 (199 frames × 2 ticks) to the time after the 200th frame gives the newest
        // frame's time, which the assertion accepts as t or t-1. The rewind is still flagged until
        // the 201st tick.
        long s = h.level.m_46468_() + 398;
        assertTrue(s == t || s == t - 1, "oldest kept frame is 199 snapshots back, got " + (t - s + 398));
        assertTrue(TM.isRewinding());
        h.tick(1);
        assertFalse(TM.isRewinding());
        // a snapshot spans two ticks: 1 s is 10 frames, 20 ticks undone
        h.tick(100);
        t = h.level.m_46468_();
        assertEquals(1, h.console("chrono rewindTime 1 8"));
        h.tick(1);
        s = h.level.m_46468_();
        assertTrue(s == t || s == t - 1, "newest frame first");
        h.tick(9);
        // Frames 2 to 10 each step 2 ticks further back: 9 × 2 = 18.
        assertEquals(s - 18, h.level.m_46468_());
        assertTrue(TM.isRewinding());
        h.tick(1);
        assertFalse(TM.isRewinding(), "rewind of 1 s must end after 10 frames");
        // nothing was recorded while rewinding: the next rewind continues below the replayed frames
        assertEquals(1, h.console("chrono rewindTime 0.5 8"));
        h.tick(1);
        assertEquals(s - 20, h.level.m_46468_());
        h.tick(5);
        assertFalse(TM.isRewinding());
    }

    /**
     * Block whose block entity carries n through tag key "n"; the test sets n to 7 and expects 7
     * again after the rewind.
     */
    static class Box extends Block implements EntityBlock {
        Box() { super(BlockBehaviour.Properties.m_284310_()); }
        public BlockEntity m_142194_(BlockPos p, BlockState s) { return new BoxBE(p, s); }
    }
    static class BoxBE extends BlockEntity {
        int n;
        BoxBE(BlockPos p, BlockState s) { super(p, s); }
        @Override protected void m_183515_(CompoundTag t) { t.m_128405_("n", n); }
        @Override public void m_142466_(CompoundTag t) { n = t.m_128451_("n"); }
    }

    /**
     * Three breaks and two placements fall in the same rewind window. The box returns with its
     * block entity data, while the hex block stays air. Stone wins at b because its first recorded
     * state was stone, and the placement at (-2,64,2) goes back to air.
     */
    @Test
    void blocksRestoredFirstStateWinsNeighboursAndBlockEntitiesButNeverFragments() {
        TestHost h = new TestHost();
        ServerLevel l = h.level;
        ServerPlayer p = h.login("Steve", 0.5, 64, 0.5);
        BlockPos box = new BlockPos(2, 64, 2), frag = new BlockPos(4, 64, 2), b = new BlockPos(2, 63, -2);
        l.m_7731_(box, new Box().m_49966_(), 3);
        ((BoxBE) l.m_7702_(box)).n = 7;
        l.m_7731_(frag, BlockRegistry.MALTRUANT_HEX_BLOCK.get().m_49966_(), 3);
        h.tick(50);
        p.f_8941_.m_9280_(box);
        p.f_8941_.m_9280_(frag);
        p.f_8941_.m_9280_(b);
        place(p, l, b.m_7495_());            // same window: the broken stone's state wins over air
        place(p, l, new BlockPos(-2, 63, 2)); // placed at (-2,64,2), old state air
        l.m_7731_(b.m_7918_(1, 0, 0), Blocks.f_50016_.m_49966_(), 3);  // unrecorded change of a recorded neighbour
        l.m_7731_(b.m_7494_(), Blocks.f_50069_.m_49966_(), 3);   // the air neighbour was not recorded
        h.tick(2);
        assertEquals(1, h.console("chrono rewindTime 1 8"));
        h.tick(21);
        assertFalse(TM.isRewinding());
        assertInstanceOf(Box.class, l.m_8055_(box).m_60734_());
        assertEquals(7, ((BoxBE) l.m_7702_(box)).n);
        // The broken MALTRUANT_HEX_BLOCK is not brought back; the spot stays air.
        assertSame(Blocks.f_50016_, l.m_8055_(frag).m_60734_());
        assertSame(Blocks.f_50069_, l.m_8055_(b).m_60734_());
        // (3,63,-2) regains stone although its own change to air was never recorded, because it
        // neighbours the recorded b.
        assertSame(Blocks.f_50069_, l.m_8055_(b.m_7918_(1, 0, 0)).m_60734_());
        assertSame(Blocks.f_50069_, l.m_8055_(b.m_7494_()).m_60734_());
        assertSame(Blocks.f_50016_, at(l, -2, 64, 2));
    }

    /**
     * Aims at the top face of `on`, so the ash lands one block above it, e.g. on (-2,63,2) it
     * appears at (-2,64,2).
     */
    static void place(ServerPlayer p, ServerLevel l, BlockPos on) {
        p.f_8941_.m_7179_(p, l, ash(1), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(on.m_123341_() + .5, on.m_123342_() + 1, on.m_123343_() + .5), Direction.UP, on, false));
    }

    /**
     * The caster, at (1.5,-0.5) when the command runs, rewinds 1 s with radius 12. Inside that
     * cube, creepers, items, blocks and o's stacks return to their state of 20 ticks earlier, and
     * o returns wholesale. The caster, things farther out and everything in the nether stay as
     * they are.
     */
    @Test
    void replayRestoresPlayersButCasterMobsItemsAndInventoriesOfItsAreaAndLevelAlone() throws Exception {
        TestHost h = new TestHost();
        ServerLevel l = h.level;
        ServerLevel nether = h.nether;
        ServerPlayer c = h.login("Caster", 0.5, 64, 0.5), o = h.login("Other", 0.5, 64, 8.5), n = h.login("Nether", 0.5, 64, 0.5);
        n.m_8999_(nether, 2.5, 64, 2.5, 0, 0);
        Creeper inNether = creeper(nether, 3.5, 3.5);
        ItemEntity netherGround = new ItemEntity(nether, 4.5, 64, 2.5, ash(4));
        nether.m_7967_(netherGround);
        o.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1000));
        Creeper near = creeper(l, 1.5, 1.5), far = creeper(l, 10.5, 0.5), out = creeper(l, 20.5, -6.5);
        ItemEntity ground = new ItemEntity(l, 5.5, 64, 5.5, ash(3));
        l.m_7967_(ground);
        h.tick(50);
        Vec3 groundAt = ground.m_20182_();
        ground.m_6123_(o);
        netherGround.m_6123_(n);
        h.tick(2);
        ItemEntity fresh = new ItemEntity(l, -5.5, 64, -5.5, ash(1)), away = new ItemEntity(l, -15.5, 64, 0.5, ash(1));
        l.m_7967_(fresh);
        l.m_7967_(away);
        c.f_8941_.m_9280_(new BlockPos(-14, 63, 0));
        n.m_6021_(4.5, 64, 2.5);
        ItemEntity netherToss = n.m_36176_(ash(2), true);
        o.m_21153_(5);
        o.m_21219_();
        o.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 1000));
        o.m_6021_(20.5, 64, 20.5);
        far.m_6021_(12.5, 64, 0.5);
        out.m_6021_(21.5, 64, -7.5);
        l.m_254849_(null, 12.5, 64, 0.5, 2, Level.ExplosionInteraction.TNT);
        c.m_6021_(1.5, 64, -0.5);
        h.tick(2);
        assertTrue(far.m_213877_());
        assertEquals(3, ashIn(o));
        // The command itself removes near at once, before any tick; out, 20 blocks from the caster
        // along x, is untouched.
        assertEquals(1, run(h, c.m_20203_().m_81325_(2), "chrono rewindTime 1 12"));
        assertTrue(near.m_213877_(), "creeper in the cube removed at the start");
        assertFalse(out.m_213877_());
        h.tick(21);
        assertFalse(TM.isRewinding());
        // o returns to its recorded spot, an m_21223_ of 20 and its single earlier effect, though
        // it now stands at (20.5,20.5), beyond the cube.
        assertAt(o, 0.5, 8.5);
        assertEquals(20f, o.m_21223_());
        assertTrue(o.m_21220_().stream().allMatch(e -> e.m_19544_() == MobEffects.f_19596_) && o.m_21220_().size() == 1);
        assertAt(c, 1.5, -0.5);
        // far was removed after the explosion; the replay brings it back under the same UUID,
        // alive, at the position it had 20 ticks before.
        LivingEntity back = (LivingEntity) l.m_8791_(far.m_20148_());
        assertTrue(back != null && back.m_6084_() && back.m_21223_() > 0);
        assertAt(back, 10.5, 0.5);
        assertSame(Blocks.f_50069_, at(l, 12, 63, 0));
        // The picked-up ground item reappears within 0.5 blocks of its old spot (distance squared
        // under 0.25), and o loses the 3 ash it gained.
        assertTrue(l.m_8791_(ground.m_20148_()) instanceof ItemEntity g && g.m_20182_().m_82557_(groundAt) < 0.25);
        assertEquals(0, ashIn(o));
        assertTrue(fresh.m_213877_());
        // outside the cube of radius 12 around the caster: left as they are
        assertAt(out, 21.5, -7.5);
        // (-14,63,0) lies 15.5 blocks from the caster along x and away 17, both more than 12, so
        // the break stays and away survives.
        assertSame(Blocks.f_50016_, at(l, -14, 63, 0));
        assertFalse(away.m_213877_());
        // recorded in another level: neither moved into this one nor copied here
        assertSame(nether, n.m_9236_());
        assertAt(n, 4.5, 2.5);
        assertFalse(netherToss.m_213877_());
        assertEquals(4, ashIn(n), "its pickup kept, its toss not handed back");
        assertNull(l.m_8791_(inNether.m_20148_()));
        assertFalse(inNether.m_213877_());
    }

    /**
     * Time must lie in 0.1 to 20 and radius in 1 to 32. The source from m_20203_ without
     * m_81325_(2) is refused. The strings "x 8", "1" and "" fail as unparsable or incomplete, and
     * none of the failures starts a rewind.
     */
    @Test
    void commandNeedsLevel2AndBoundedArguments() throws Exception {
        TestHost h = new TestHost();
        ServerPlayer p = h.login("Steve", 0.5, 64, 0.5);
        h.tick(10);
        CommandSourceStack op = p.m_20203_().m_81325_(2);
        assertThrows(CommandSyntaxException.class, () -> run(h, p.m_20203_(), "chrono rewindTime 1 8"));
        for (String args : new String[]{"0.09 8", "20.01 8", "1 0.99", "1 32.01", "x 8", "1", ""}) {
            assertThrows(CommandSyntaxException.class, () -> run(h, op, ("chrono rewindTime " + args).trim()), args);
            assertFalse(TM.isRewinding(), args);
        }
        // 0.1 s is a single frame, so the rewind is flagged at once and over within 3 ticks.
        assertEquals(1, run(h, op, "chrono rewindTime 0.1 1"));
        assertTrue(TM.isRewinding());
        h.tick(3);
        assertFalse(TM.isRewinding());
    }
}
