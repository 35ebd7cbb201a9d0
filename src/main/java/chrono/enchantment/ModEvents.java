/*
 * Handles creature deaths on the Forge event bus. When a player kills a non-player with a weapon
 * carrying creature capture, this may drop a capture orb holding the victim. The allowed health
 * grows with the enchantment level, and the drop passes a 0.25 random check. m_41622_ then damages
 * the weapon by 5 on each kill that passes the level and health checks.
 */
package chrono.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chrono")
public class ModEvents {

    @SubscribeEvent
    public static void onCreatureKilled(LivingDeathEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof Player player)) return;

        LivingEntity killed = event.getEntity();
        Level level = killed.m_9236_();
        // Players are never captured, and nothing happens when level.m_5776_() is true.
        if (killed instanceof Player || level.m_5776_()) return;

        ItemStack weapon = player.m_21205_();
        int enchantmentLevel = weapon.getEnchantmentLevel(ModEnchantments.CREATURE_CAPTURE.get());
        // A weapon without the enchantment leaves everything unchanged, including weapon wear.
        if (enchantmentLevel <= 0) return;

        // The cap is 30 per level: level 1 accepts up to 30 maximum health, and level 2 accepts up
        // to 60.
        float maxHealth = 30.0f * enchantmentLevel;
        if (killed.m_21233_() > maxHealth) return;

        if (level.f_46441_.m_188501_() <= 0.25f) {
            ItemStack capturedItem = EntityCaptureItem.createCapturedItem(killed);

            ItemEntity itemEntity = new ItemEntity(level, killed.m_20185_(), killed.m_20186_(), killed.m_20189_(), capturedItem);
            // Small random spread on each axis scaled by 0.05, plus 0.2 added on y.
            itemEntity.m_20334_(level.f_46441_.m_188583_() * 0.05, level.f_46441_.m_188583_() * 0.05 + 0.2, level.f_46441_.m_188583_() * 0.05);
            level.m_7967_(itemEntity);
        }

        // This runs after the chance check, so the weapon wears on every kill that passes the
        // health cap, whether or not an orb dropped.
        weapon.m_41622_(5, player, p -> p.m_21190_(player.m_7655_()));
    }

}
