/*
 * Tests the stun given to players tagged Clockwork_Activate or Clockwork_Technobubble by EMP
 * damage or hits at head height. It also tests that a FreezeTime tag cancels every attack, and the
 * camera shake sent by CameraShakePacket. Server-side hits are checked by the STUN tag, and client
 * shake by shake(), which samples camera angles. The client ticks 60 times before and after each
 * test so no shake carries across tests.
 */
package chrono.event;

import static org.junit.jupiter.api.Assertions.*;

import chrono.TestHost;
import chrono.network.ChronoNetwork;
import chrono.network.packet.CameraShakePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraftforge.client.event.ViewportEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stun on emp / head-height hits, FreezeTime attack cancel, camera shake packet. */
class StunFreezeShakeTest {
    static final String STUN = "Clockwork_Stuned";
    final TestHost host = new TestHost();

    @BeforeEach @AfterEach
    void endShake() { for (int i = 0; i < 60; i++) Minecraft.m_91087_().tick(); }

    /** Largest camera-angle offset from the client player's own angles over 30 frames. */
    static float shake() {
        var p = Minecraft.m_91087_().f_91074_;
        float max = 0;
        for (int i = 0; i < 30; i++) {
            ViewportEvent.ComputeCameraAngles e = Minecraft.m_91087_().computeCameraAngles(0f);
            max = Math.max(max, Math.max(Math.abs(e.getRoll()),
                    Math.max(Math.abs(e.getYaw() - p.m_146908_()), Math.abs(e.getPitch() - p.m_146909_()))));
        }
        return max;
    }

    ServerPlayer player(String name, String tag) {
        // Each player's x is its name's length, which spreads the players along x.
        ServerPlayer p = host.login(name, name.length(), 64, 0);
        if (tag != null) p.m_20049_(tag);
        return p;
    }

    /** Hits p with a mob attack whose direct source sits dy above p's eyes. */
    void headHit(ServerPlayer p, double dy) {
        // A creeper stands one block in front of p, dy above its eye height, and deals 1 damage as
        // a mob attack. That makes it the direct source whose height is checked.
        Creeper c = EntityType.f_20558_.m_20615_(host.level);
        c.m_7678_(p.m_20185_(), p.m_20188_() + dy, p.m_20189_() + 1, 0, 0);
        p.m_6469_(host.level.m_269111_().m_269333_(c), 1);
    }

    /**
     * Damage with only an id and no entities. This tests the id-based EMP rule apart from head
     * height.
     */
    void emp(ServerPlayer p, String id) { p.m_6469_(new DamageSource(id, null, null), 1); }

    @Test
    void headHitStunsTaggedPlayerAndShakesItsCamera() {
        ServerPlayer p = player("me", "Clockwork_Activate");
        headHit(p, 0);
        assertTrue(p.m_19880_().contains(STUN));
        assertTrue(shake() > 0);
        host.tick(31);
        assertFalse(p.m_19880_().contains(STUN));
    }

    @Test
    void empAnyCaseAndHeadWindowDecideStun() {
        player("client", null);
        ServerPlayer a = player("a", "Clockwork_Technobubble"), b = player("bb", "Clockwork_Activate");
        // "Big_EmP_Blast" stuns because the EMP match ignores case and accepts the id anywhere in
        // the text. "magic" has no source entity, so nothing stuns.
        emp(a, "Big_EmP_Blast");
        emp(b, "magic");
        assertTrue(a.m_19880_().contains(STUN), "emp id in any case stuns");
        assertFalse(b.m_19880_().contains(STUN), "non-emp damage without source entity");
        // Offsets of −0.09 and 0.19 stun while −0.11, 0.21 and 1.0 do not, so the head window runs
        // from about 0.1 below eye height to 0.2 above.
        double[] in = {-0.09, 0.19}, out = {-0.11, 0.21, 1.0};
        for (double dy : in) {
            ServerPlayer q = player("in" + dy, "Clockwork_Activate");
            headHit(q, dy);
            assertTrue(q.m_19880_().contains(STUN), "offset " + dy);
        }
        for (double dy : out) {
            ServerPlayer q = player("out" + dy, "Clockwork_Activate");
            headHit(q, dy);
            assertFalse(q.m_19880_().contains(STUN), "offset " + dy);
        }
    }

    @Test
    void stunLasts31TicksAndNewHitRestartsPerPlayer() {
        player("client", null);
        ServerPlayer a = player("a", "Clockwork_Activate"), b = player("bb", "Clockwork_Activate");
        // The stun holds for 30 ticks and is gone on the 31st.
        emp(a, "emp");
        host.tick(30);
        assertTrue(a.m_19880_().contains(STUN));
        host.tick(1);
        assertFalse(a.m_19880_().contains(STUN));
        emp(a, "emp");
        emp(b, "emp");
        host.tick(20);
        // Hitting a again 20 ticks in restarts only a's 31 ticks: b clears 31 ticks after its hit,
        // while a lasts until 31 ticks after the second hit.
        emp(a, "emp");
        host.tick(11);
        assertFalse(b.m_19880_().contains(STUN), "b's own timer ran out");
        assertTrue(a.m_19880_().contains(STUN), "a's hit restarted its count");
        host.tick(19);
        assertTrue(a.m_19880_().contains(STUN));
        host.tick(1);
        assertFalse(a.m_19880_().contains(STUN));
    }

    @Test
    void untaggedGetNothingAndShakeGoesToStunnedPlayerOnly() {
        ServerPlayer me = player("me", null), other = player("other", "Clockwork_Activate");
        // Without a Clockwork tag, neither EMP nor a head hit stuns, and no shake reaches the
        // client.
        emp(me, "emp");
        headHit(me, 0);
        assertFalse(me.m_19880_().contains(STUN));
        assertEquals(0f, shake());
        // other is stunned but the client camera stays still, so the shake packet goes only to the
        // stunned player.
        emp(other, "emp");
        headHit(other, 0);
        assertTrue(other.m_19880_().contains(STUN));
        assertEquals(0f, shake(), "another player's stun must not shake this client");
    }

    @Test
    void freezeTimeCancelsEveryAttack() {
        ServerPlayer me = player("me", null);
        Creeper frozen = EntityType.f_20558_.m_20615_(host.level), free = EntityType.f_20558_.m_20615_(host.level);
        host.level.m_7967_(frozen);
        host.level.m_7967_(free);
        // A FreezeTime entity refuses the attack and keeps its health, while an untagged one loses
        // 4.
        frozen.m_20049_("FreezeTime");
        float hf = frozen.m_21223_(), hu = free.m_21223_();
        assertFalse(frozen.m_6469_(host.level.m_269111_().m_269075_(me), 4));
        assertTrue(free.m_6469_(host.level.m_269111_().m_269075_(me), 4));
        assertEquals(hf, frozen.m_21223_());
        assertEquals(hu - 4, free.m_21223_());
        // For a tagged player FreezeTime cancels both EMP and head hits, so health is unchanged,
        // and a cancelled attack neither stuns nor shakes.
        me.m_20049_("FreezeTime");
        me.m_20049_("Clockwork_Activate");
        float hp = me.m_21223_();
        emp(me, "emp");
        headHit(me, 0);
        assertEquals(hp, me.m_21223_());
        assertFalse(me.m_19880_().contains(STUN), "a cancelled attack does not stun");
        assertEquals(0f, shake());
    }

    @Test
    void shakePacketBoundsAndTicks() {
        ServerPlayer me = player("me", null);
        me.m_146922_(30f);
        me.m_146926_(10f);
        // A 5-tick shake with strength 0.5 keeps every sampled offset above 0 and at most 0.5. It
        // is still shaking after 4 client ticks and stops on the fifth.
        ChronoNetwork.sendToPlayer(new CameraShakePacket(5, 0.5f), me);
        float s = shake();
        assertTrue(s > 0 && s <= 0.5f, "offset " + s);
        for (int i = 0; i < 4; i++) Minecraft.m_91087_().tick();
        assertTrue(shake() > 0, "still shaking after 4 of 5 ticks");
        Minecraft.m_91087_().tick();
        assertEquals(0f, shake());
    }
}
