/*
 * Tests the CREATURE_CAPTURE enchantment and the capture orb item. JUnit's default lifecycle
 * builds a new instance for each test method, so every test gets its own TestHost and player.
 * weapon equips a 1000-durability item at a chosen enchantment level, and kill spawns and kills
 * creepers of a chosen max health. orbs collects every orb item entity inside a large box, so the
 * tests read drops straight from the level. orb keeps killing until an orb has dropped.
 */
package chrono.enchantment;

import static org.junit.jupiter.api.Assertions.*;

import chrono.TestHost;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Creature Capture enchantment, capture on kill, and releasing the orb. */
class CreatureCaptureTest {
    /**
     * These field initialisers run once per test, placing player P at (0.5, 64, 0.5) on a fresh
     * server.
     */
    final TestHost h = new TestHost();
    final Enchantment ench = ModEnchantments.CREATURE_CAPTURE.get();
    final ServerPlayer p = h.login("P", 0.5, 64, 0.5);

    ItemStack weapon(int lvl) {
        ItemStack s = new ItemStack(new Item(new Item.Properties().m_41503_(1000)));
        // A level of 0 leaves the weapon unenchanted.
        if (lvl > 0) s.m_41663_(ench, lvl);
        p.m_21008_(InteractionHand.MAIN_HAND, s);
        return s;
    }

    List<ItemStack> orbs() {
        // The box spans x and z from −99 to 99 and y from 0 to 300, which covers every kill site
        // and release point used here.
        return h.level.m_6249_(null, new AABB(-99, 0, -99, 99, 300, 99), e -> e instanceof ItemEntity i
                && i.m_32055_().m_41720_() == ModItems.ENTITY_CAPTURE_ITEM.get()).stream().map(e -> ((ItemEntity) e).m_32055_()).toList();
    }

    /** Kills n poisoned, hurt creepers of the given max health at (3,64,0) through the host's hurt sequence. */
    void kill(DamageSource src, int n, double maxHp) {
        for (int i = 0; i < n; i++) {
            Creeper c = EntityType.f_20558_.m_20615_(h.level);
            c.m_21051_(Attributes.f_22276_).m_22100_(maxHp);
            c.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200));
            c.m_7678_(3, 64, 0, 0, 0);
            h.level.m_7967_(c);
            c.m_6469_(src, 1);
            c.m_6469_(src, 1000);
            // Each loop pass must leave the creeper dead, so every counted kill really happened.
            assertFalse(c.m_6084_());
        }
    }

    @Test
    void nameAndCosts() {
        Component one = ench.m_44700_(1), three = ench.m_44700_(3);
        assertEquals("\ue999enchantment.chrono.creature_capture", one.getString());
        // Level 1 shows no numeral, while level 3 appends the enchantment.level.3 key after a
        // space.
        assertEquals("\ue999enchantment.chrono.creature_capture enchantment.level.3", three.getString());
        // The first sibling of the name uses the chrono:default font, and the third is coloured
        // gold.
        assertEquals(new ResourceLocation("chrono", "default"), three.m_7360_().get(0).m_7383_().m_131192_());
        assertEquals(ChatFormatting.GOLD, three.m_7360_().get(2).m_7383_().m_131135_());
        assertEquals(5, ench.m_6586_());
        // Read off the expected values, m_6183_ gives 15 + 5 × level (20, 25, 40) and m_6175_
        // gives 40 + 10 × level (50, 60, 90) for levels 1, 2 and 5.
        assertArrayEquals(new int[]{20, 25, 40, 50, 60, 90},
                new int[]{ench.m_6183_(1), ench.m_6183_(2), ench.m_6183_(5), ench.m_6175_(1), ench.m_6175_(2), ench.m_6175_(5)});
        assertTrue(ench.m_6591_());
        assertFalse(ench.m_6594_() || ench.m_6592_());
    }

    @Test
    void playerKillDropsOrbOneInFourAndCostsDurability() {
        ItemStack w = weapon(1);
        kill(h.level.m_269111_().m_269075_(p), 120, 20);
        // 120 kills cost 600 damage, 5 per kill.
        assertEquals(600, w.m_41773_());
        int orbs = orbs().size();
        // One in four of 120 kills averages 30 orbs; the bounds of 10 to 60 allow for random
        // spread.
        assertTrue(orbs >= 10 && orbs <= 60, "orbs " + orbs);
    }

    @Test
    void noCaptureFromMobKillPlayerVictimPlainWeaponOrOverCap() {
        ItemStack w = weapon(1);
        // A kill credited to a mob, not a player, must cost no durability.
        kill(h.level.m_269111_().m_269333_(EntityType.f_20558_.m_20615_(h.level)), 12, 20);
        ServerPlayer victim = h.login("V", 3, 64, 0);
        victim.m_6469_(h.level.m_269111_().m_269075_(p), 1000);
        // A max health of 31 is one over the level-1 cap of 30, so these kills do not count.
        kill(h.level.m_269111_().m_269075_(p), 12, 31);
        // None of the 25 kills so far has touched the weapon.
        assertEquals(0, w.m_41773_());
        kill(h.level.m_269111_().m_269075_(p), 1, 30);
        assertEquals(5, w.m_41773_(), "30 health is within the level-1 cap");
        ItemStack w2 = weapon(2);
        // 60 health is the level-2 cap of 30 × 2, so this kill counts.
        kill(h.level.m_269111_().m_269075_(p), 1, 60);
        assertEquals(5, w2.m_41773_(), "the cap rises 30 per level");
        weapon(0);
        kill(h.level.m_269111_().m_269075_(p), 12, 20);
        // With a plain weapon nothing can drop, so the only possible orbs come from the 30-health
        // kill at level 1 and the 60-health kill at level 2.
        assertTrue(orbs().size() <= 2, "only the two qualifying kills may drop");
    }

    ItemStack orb() {
        weapon(1);
        // Stops at the first orb, after at most 80 tries; get(0) throws if none dropped.
        for (int i = 0; i < 80 && orbs().isEmpty(); i++) kill(h.level.m_269111_().m_269075_(p), 1, 20);
        return orbs().get(0);
    }

    List<Entity> creepers() { return h.level.allEntities().stream().filter(e -> e instanceof Creeper).toList(); }

    @Test
    void orbHoldsFreshCreatureAndReleasesIt() {
        ItemStack orb = orb();
        CompoundTag data = orb.m_41783_().m_128469_(EntityCaptureItem.TAG_ENTITY_DATA);
        assertEquals("minecraft:creeper", orb.m_41783_().m_128461_(EntityCaptureItem.TAG_ENTITY_TYPE));
        assertEquals(20, data.m_128459_("Health"));
        // The stored data keeps health 20 but has no ActiveEffects or UUID, so a released creature
        // starts fresh.
        assertFalse(data.m_128441_("ActiveEffects") || data.m_128441_("UUID"));
        Component name = orb.m_41720_().m_7626_(orb);
        TranslatableContents tc = (TranslatableContents) name.m_214077_();
        assertEquals("item.chrono.capture_orb.name", tc.getKey());
        // The orb's name takes the captured creature's translated name as its argument.
        assertEquals("entity.minecraft.creeper", ((Component) tc.getArgs()[0]).getString());

        p.m_21008_(InteractionHand.MAIN_HAND, orb);
        orb.m_41682_(h.level, p, InteractionHand.MAIN_HAND);
        Creeper c = (Creeper) creepers().get(0);
        assertEquals(1, creepers().size());
        assertEquals(0.5, c.m_20185_(), 1e-6);
        // With the player at (0.5, 64, 0.5), the creeper appears at x 0.5 and z 1.5, one block
        // along z, and at height 64 plus the player's eye height minus 1.
        assertEquals(64 + p.m_20192_() - 1, c.m_20186_(), 1e-4);
        assertEquals(1.5, c.m_20189_(), 1e-6);
        assertTrue(c.m_21532_());
        assertEquals(20, c.m_21223_());
        assertTrue(c.m_21220_().isEmpty());
        // In survival, the use takes the stack from 1 to 0.
        assertEquals(0, orb.m_41613_(), "survival uses the orb up");

        ItemStack again = orb();
        p.m_143403_(GameType.CREATIVE);
        p.m_21008_(InteractionHand.MAIN_HAND, again);
        again.m_41682_(h.level, p, InteractionHand.MAIN_HAND);
        again.m_41682_(h.level, p, InteractionHand.MAIN_HAND);
        assertEquals(1, again.m_41613_(), "creative keeps the orb");
        // Three distinct UUIDs show that each release creates a new entity and does not reuse one
        // stored in the orb.
        assertEquals(3, creepers().stream().map(Entity::m_20148_).distinct().count());
    }

    @Test
    void orbWithoutBothTagsOrWithUnknownTypeDoesNothing() {
        ItemStack full = orb();
        ItemStack plain = new ItemStack(ModItems.ENTITY_CAPTURE_ITEM.get());
        ItemStack dataOnly = full.m_41777_(), badType = full.m_41777_();
        dataOnly.m_41783_().m_128473_(EntityCaptureItem.TAG_ENTITY_TYPE);
        badType.m_41783_().m_128359_(EntityCaptureItem.TAG_ENTITY_TYPE, "chrono:nothing");
        // The cases are an orb with no tags, one with data but no type, and one whose type does
        // not resolve. Each must stay at a count of 1 and spawn nothing.
        for (ItemStack s : List.of(plain, dataOnly, badType)) {
            p.m_21008_(InteractionHand.MAIN_HAND, s);
            s.m_41682_(h.level, p, InteractionHand.MAIN_HAND);
            assertEquals(1, s.m_41613_());
        }
        assertTrue(creepers().isEmpty());
        // An empty orb uses the bare item key instead of the .name key with arguments.
        assertEquals("item.chrono.capture_orb", plain.m_41720_().m_7626_(plain).getString());
    }
}
