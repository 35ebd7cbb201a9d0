/*
 * Tests the time beast by driving a TestHost world tick by tick and checking its dormancy, damage
 * limits, jumps that lay ash, shot state, saved data, death drops, animation choice and renderers.
 * The static helpers spawn a beast at y 64, read and place blocks, step the world up to the
 * beast's 20-tick check, and build a plain damage source. Each test makes its own host, so no
 * world state carries between tests. toCheck matters for timing: after it returns, one more tick
 * runs the beast's periodic check, which lets tests pin wake-ups to an exact tick.
 */
package chrono.entity;

import static org.junit.jupiter.api.Assertions.*;

import chrono.TestHost;
import chrono.block.BlockRegistry;
import chrono.entity.render.CustomHostileRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Time beast (chrono:time_beast): waking, damage, jumps and ash, shot state, save/load, death, animations, renderers. */
class TimeBeastTest {
    /**
     * A bare projectile whose only job is to be the direct entity of an arrow damage source, so
     * the beast sees a projectile hit. The double cast lets an existing entity type be passed to
     * the constructor.
     */
    static class Dart extends Projectile {
        @SuppressWarnings("unchecked")
        Dart(Level l) { super((EntityType<Dart>) (EntityType<?>) EntityType.f_20570_, l); }
    }

    /**
     * Creates a beast from the registry, puts it at (x, 64, z) with zero rotation and adds it to
     * the level. The y of 64 is the ground height the other tests assume.
     */
    static CustomHostileEntity spawn(TestHost h, double x, double z) {
        CustomHostileEntity b = EntityRegistry.TIME_BEAST.get().m_20615_(h.level);
        b.m_7678_(x, 64, z, 0, 0);
        h.level.m_7967_(b);
        return b;
    }

    static Block at(TestHost h, int x, int y, int z) { return h.level.m_8055_(new BlockPos(x, y, z)).m_60734_(); }

    static void set(TestHost h, int x, int y, int z, Block b) { h.level.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }

    /**
     * Ticks until the counter is 19 mod 20, so the very next tick is the beast's wake/sleep check.
     * If the counter is already 19, it returns at once.
     */
    static void toCheck(TestHost h, Entity b) { while (b.f_19797_ % 20 != 19) h.tick(1); }

    static DamageSource hit(TestHost h) { return h.level.m_269111_().m_269264_(); }

    @Test
    void summonedBeastSleepsUntilAPlayerComesThenTakesCappedHits() {
        TestHost h = new TestHost();
        // The console call returns 1 when the one summon succeeds.
        assertEquals(1, h.console("summon chrono:time_beast 0.5 64 0.5"));
        List<Entity> found = h.level.m_6249_(null, new AABB(-5, 60, -5, 5, 70, 5), e -> e instanceof CustomHostileEntity);
        assertEquals(1, found.size());
        CustomHostileEntity b = (CustomHostileEntity) found.get(0);
        // A freshly summoned beast starts dormant and carries the time_beast tag.
        assertTrue(b.isDormant() && b.m_19880_().contains("time_beast"));
        ServerPlayer p = h.login("steve", 10.5, 64, 0.5);
        h.tick(20);
        assertFalse(b.isDormant());
        // A 25-point hit leaves 140, so a full 150 loses only 10 per hit.
        assertTrue(b.m_6469_(h.level.m_269111_().m_269075_(p), 25));
        assertEquals(140f, b.m_21223_());
    }

    @Test
    void wakesOnlyForNearSurvivalPlayersAndSleepsOnTheGroundWhenAlone() {
        TestHost h = new TestHost();
        CustomHostileEntity b = spawn(h, 0.5, 0.5);
        ServerPlayer p = h.login("p", 13.5, 64, 0.5);
        h.tick(40);
        // The survival player is 13 blocks away, which is past the wake range.
        assertTrue(b.isDormant(), "13 blocks is too far");
        p.m_143403_(GameType.CREATIVE);
        p.m_6021_(3.5, 64, 0.5);
        h.tick(40);
        assertTrue(b.isDormant(), "creative player");
        p.m_143403_(GameType.SURVIVAL);
        // toCheck stops one tick short of the check, so the beast must still be asleep here and
        // wake on the following tick.
        toCheck(h, b);
        assertTrue(b.isDormant(), "only at the 20-tick check");
        h.tick(1);
        assertFalse(b.isDormant());
        p.m_143403_(GameType.CREATIVE);
        // With the only player in creative, a creeper 5 blocks away becomes the awake beast's
        // target at the next check.
        Entity creeper = EntityType.f_20558_.m_20615_(h.level);
        creeper.m_7678_(0.5, 64, 5.5, 0, 0);
        h.level.m_7967_(creeper);
        toCheck(h, b);
        assertSame(creeper, b.m_5448_());
        // Sending the player 60 blocks away and lifting the beast to y 70 makes it fall asleep on
        // the next tick. It snaps down to 64.01 and drops its target.
        p.m_6021_(b.m_20185_() + 60, 64, b.m_20189_());
        b.m_6021_(b.m_20185_(), 70, b.m_20189_());
        h.tick(1);
        assertTrue(b.isDormant());
        assertEquals(64.01, b.m_20186_(), 1e-6);
        assertNull(b.m_5448_());
        p.m_143403_(GameType.SURVIVAL);
        p.m_6021_(b.m_20185_() + 3, 64, b.m_20189_());
        toCheck(h, b);
        h.tick(1);
        assertFalse(b.isDormant());
        // Once awake again it is not held in the air: one tick after being lifted to 70 it is
        // already lower.
        b.m_6021_(b.m_20185_(), 70, b.m_20189_());
        h.tick(1);
        assertTrue(b.m_20186_() < 70, "woken again, it falls");
    }

    @Test
    void damageRulesJumpsAndAsh() {
        TestHost h = new TestHost();
        Block stone = Blocks.f_50069_, ash = BlockRegistry.ASH_BLOCK.get();
        // Fills a 25×25 slab of stone from y 64 to 66, leaving open only the beast's column (0,0)
        // and the column (5,0). That makes (5,64,0) the one place it can jump to.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) for (int y = 64; y <= 66; y++)
            if (z != 0 || (x != 0 && x != 5)) set(h, x, y, z, stone);
        set(h, 4, 63, 0, Blocks.f_50752_);
        set(h, 6, 63, 0, Blocks.f_50080_);
        set(h, 5, 63, 1, Blocks.f_50723_);
        set(h, 5, 63, -1, Blocks.f_50016_);
        // The player stands 3 blocks from the beast and wakes it. After that it switches to
        // creative before the damage checks.
        CustomHostileEntity b = spawn(h, 0.5, 0.5);
        ServerPlayer p = h.login("p", 0.5, 64, 3.5);
        // A dormant beast refuses every hit.
        assertFalse(b.m_6469_(hit(h), 5), "dormant");
        h.tick(20);
        p.m_143403_(GameType.CREATIVE);
        assertTrue(b.m_6469_(hit(h), 25));
        assertEquals(140f, b.m_21223_(), "capped at 10");
        assertEquals(new BlockPos(5, 64, 0), b.m_20183_(), "jumped to the only safe spot");
        // Around the landing spot at y 63 the 3×3 centre becomes ash, except the four edge
        // neighbours set earlier, which keep their blocks. Cells at distance 2 may be ash or
        // stone, and the stone at x 8 shows the spread stops there.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            Block g = at(h, 5 + dx, 63, dz);
            if (Math.abs(dx) == 2 || Math.abs(dz) == 2) assertTrue(g == ash || g == stone);
            else if (dx == -1 && dz == 0) assertSame(Blocks.f_50752_, g);
            else if (dx == 1 && dz == 0) assertSame(Blocks.f_50080_, g);
            else if (dx == 0 && dz == 1) assertSame(Blocks.f_50723_, g);
            else if (dx == 0 && dz == -1) assertSame(Blocks.f_50016_, g);
            else assertSame(ash, g, dx + "," + dz);
        }
        assertSame(stone, at(h, 8, 63, 0));
        // A second hit in the same tick is refused. After 5 more ticks a 5-point hit lands and
        // leaves 135.
        assertFalse(b.m_6469_(hit(h), 5), "5-tick cooldown");
        h.tick(5);
        assertTrue(b.m_6469_(hit(h), 5));
        assertEquals(135f, b.m_21223_());
        // The dart hit is 10 ticks after the jump and makes no jump. The next one, 40 ticks after
        // the jump, does make one, yet health stays at 135, so projectiles only cause the jump.
        DamageSource dart = new DamageSource("arrow", new Dart(h.level), null);
        h.tick(5);
        assertFalse(b.m_6469_(dart, 5));
        assertEquals(new BlockPos(5, 64, 0), b.m_20183_(), "no jump within 40 ticks");
        h.tick(30);
        assertFalse(b.m_6469_(dart, 5));
        assertEquals(135f, b.m_21223_(), "projectiles deal nothing");
        // The new spot is within 12 blocks of (5,0) on each axis, on a y 63 block that differs
        // from the one at y 64, where it stands.
        BlockPos to = b.m_20183_();
        assertNotEquals(new BlockPos(5, 64, 0), to);
        assertTrue(Math.abs(to.m_123341_() - 5) <= 12 && Math.abs(to.m_123343_()) <= 12);
        assertTrue(at(h, to.m_123341_(), 63, to.m_123343_()) != Blocks.f_50016_ && at(h, to.m_123341_(), 64, to.m_123343_()) == Blocks.f_50016_);
        // Back in survival and 1.5 blocks away, the player draws an attack within 100 ticks. While
        // attacking, the beast refuses damage.
        p.m_143403_(GameType.SURVIVAL);
        p.m_6021_(b.m_20185_() + 1.5, 64, b.m_20189_());
        for (int i = 0; i < 100 && !b.isAttacking(); i++) h.tick(1);
        assertTrue(b.isAttacking());
        float hp = b.m_21223_();
        assertFalse(b.m_6469_(hit(h), 5), "attacking");
        assertEquals(hp, b.m_21223_());
    }

    @Test
    void shotStateHoldsItStillForSixtyTicksAfterTwoHundredOfTargeting() {
        TestHost h = new TestHost();
        CustomHostileEntity b = spawn(h, 0.5, 0.5);
        ServerPlayer p = h.login("p", 9.5, 64, 0.5);
        h.tick(20);
        assertFalse(b.isDormant());
        int n = 0;
        // Keeps the player exactly 9 blocks east every tick and counts ticks until the
        // time_beast_shot tag appears. It is capped at 400 ticks.
        while (n < 400 && !b.m_19880_().contains("time_beast_shot")) {
            p.m_6021_(b.m_20185_() + 9, 64, b.m_20189_());
            h.tick(1);
            n++;
        }
        // About 200 ticks of targeting lead to the shot state. The two extra ticks allow for when
        // the target is picked up.
        assertTrue(n >= 200 && n <= 202, "shot after " + n);
        BlockPos pos = b.m_20183_();
        // For the rest of the 60-tick shot state the tag stays and the block position does not
        // change. On tick 60 the tag is gone, and within 5 more ticks the beast has moved.
        for (int i = 1; i < 60; i++) {
            h.tick(1);
            assertTrue(b.m_19880_().contains("time_beast_shot"), "tick " + i);
            assertEquals(pos, b.m_20183_());
        }
        h.tick(1);
        assertFalse(b.m_19880_().contains("time_beast_shot"));
        h.tick(5);
        assertNotEquals(pos, b.m_20183_(), "walks again");
    }

    /**
     * Asserts that the save call reports success, then returns the filled tag.
     */
    static CompoundTag save(Entity e) { CompoundTag t = new CompoundTag(); assertTrue(e.m_20223_(t)); return t; }

    /**
     * Rebuilds an entity from the tag's stored type and casts it to the beast class. It fails if
     * no entity can be built.
     */
    static CustomHostileEntity load(TestHost h, CompoundTag t) { return (CustomHostileEntity) EntityType.m_20642_(t, h.level).orElseThrow(); }

    @Test
    void saveAndLoadKeepState() {
        TestHost h = new TestHost();
        CustomHostileEntity b = spawn(h, 0.5, 0.5);
        // Dormancy survives a save and load of a fresh beast.
        assertTrue(load(h, save(b)).isDormant());
        ServerPlayer p = h.login("p", 5.5, 64, 0.5);
        h.tick(20);
        p.m_143403_(GameType.CREATIVE);
        assertTrue(b.m_6469_(hit(h), 5));
        // Three ticks into the 5-tick hurt cooldown, the saved HurtTeleportCooldown is still
        // positive. A reloaded copy saves an identical tag.
        h.tick(3);
        CompoundTag saved = save(b);
        assertTrue(saved.m_128451_("HurtTeleportCooldown") > 0);
        CustomHostileEntity c = load(h, saved);
        assertFalse(c.isDormant());
        assertEquals(saved, save(c));
    }

    @Test
    void reloadedBeastCountsItsChecksAndCooldownFromTheLoad() {
        TestHost h = new TestHost();
        CustomHostileEntity b = spawn(h, 0.5, 0.5);
        // Ages the beast 200 ticks with no player nearby before saving it. The original is then
        // removed so only the reloaded copy acts.
        h.tick(200);
        CompoundTag t = save(b);
        b.m_146870_();
        CustomHostileEntity c = load(h, t);
        h.level.m_7967_(c);
        ServerPlayer p = h.login("p", 5.5, 64, 0.5);
        h.tick(20);
        assertFalse(c.isDormant(), "the wake check runs within 20 ticks of the load");
        p.m_143403_(GameType.CREATIVE);
        assertTrue(c.m_6469_(hit(h), 5));
        // Three ticks after the hit the cooldown is saved, leaving 2. The next reload must refuse
        // a hit until those 2 ticks pass.
        h.tick(3);
        t = save(c);
        c.m_146870_();
        CustomHostileEntity d = load(h, t);
        h.level.m_7967_(d);
        assertFalse(d.m_6469_(hit(h), 5), "2 ticks of the cooldown left");
        h.tick(2);
        assertTrue(d.m_6469_(hit(h), 5));
    }

    @Test
    void deathDropsOneOrbOf125To250() {
        TestHost h = new TestHost();
        // Three beasts, 3 blocks apart, are woken by one player. Each is set to 1 health, so one
        // hit kills it.
        List<CustomHostileEntity> beasts = List.of(spawn(h, 0.5, 0.5), spawn(h, 0.5, 3.5), spawn(h, 0.5, 6.5));
        h.login("p", 0.5, 64, -3.5);
        h.tick(20);
        for (CustomHostileEntity b : beasts) {
            b.m_21153_(1);
            assertTrue(b.m_6469_(hit(h), 5));
        }
        // Each death leaves exactly one orb, worth between 125 and 250.
        List<Entity> orbs = h.level.m_6249_(null, new AABB(-30, 0, -30, 30, 128, 30), e -> e instanceof ExperienceOrb);
        assertEquals(3, orbs.size());
        for (Entity o : orbs) {
            int v = ((ExperienceOrb) o).m_20801_();
            assertTrue(v >= 125 && v <= 250, "xp " + v);
        }
    }

    @Test
    void animationPriorityDormantShotAttackWalkIdle() {
        TestHost h = new TestHost();
        // Each flag string sets the four keys in order. Each row clears one more leading flag, so
        // the expected name shows the priority dormant, shot, attack, walk, then idle.
        String[][] cases = {{"1111", "dormant"}, {"0111", "shot"}, {"0011", "attack"}, {"0001", "walk"}, {"0000", "idle"}};
        String[] keys = {"IsDormant", "IsInShotState", "IsAttacking", "IsMoving"};
        for (String[] c : cases) {
            CustomHostileEntity b = EntityRegistry.TIME_BEAST.get().m_20615_(h.level);
            CompoundTag t = new CompoundTag();
            for (int i = 0; i < 4; i++) t.m_128379_(keys[i], c[0].charAt(i) == '1');
            b.m_20258_(t);
            // Reads the controller named "controller" for this entity's id and processes it once.
            // The first stage of its current animation is the one chosen.
            var ctl = b.getAnimatableInstanceCache().getManagerForId(b.m_19879_()).getAnimationControllers().get("controller");
            ctl.process();
            assertEquals(c[1], ctl.getCurrentRawAnimation().getAnimationStages().get(0).animationName(), c[0]);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void renderersDrawTheGlowPass() {
        TestHost h = new TestHost();
        var ctx = new EntityRendererProvider.Context();
        // All four hostile types get a CustomHostileRenderer from their registered providers.
        for (EntityType t : List.of(EntityRegistry.TIME_BEAST.get(), EntityRegistry.SUBDORA.get(), EntityRegistry.EXO_SKULL.get(), EntityRegistry.MALTRUANT.get()))
            assertInstanceOf(CustomHostileRenderer.class, EntityRenderers.getProvider(t).create(ctx), t.toString());
        String dir = "chrono:textures/models/";
        Entity beast = EntityRegistry.TIME_BEAST.get().m_20615_(h.level), portal = EntityRegistry.TIME_PORTAL.get().m_20615_(h.level);
        EntityRenderer r = EntityRenderers.getProvider((EntityType) EntityRegistry.TIME_BEAST.get()).create(ctx);
        assertEquals(dir + "aliens/time_beast/time_beast.png", r.m_5478_(beast).toString());
        for (Entity e : List.of(beast, portal)) {
            List<String> seen = new ArrayList<>();
            // The buffer callback records each render type's text and returns an empty vertex
            // consumer, so drawing does nothing but the list shows every pass asked for.
            EntityRenderers.getProvider((EntityType) e.m_6095_()).create(ctx).m_7392_(e, 0f, 0f, new PoseStack(), rt -> { seen.add(rt.toString()); return new VertexConsumer() {}; }, 0);
            // Each entity must ask for an eyes pass: the glow texture for the beast and the red
            // portal texture for the portal.
            assertTrue(seen.contains("eyes[" + dir + (e == beast ? "aliens/time_beast/time_beast_glow.png" : "time_portal/red_portal.png") + "]"), seen.toString());
        }
    }
}
