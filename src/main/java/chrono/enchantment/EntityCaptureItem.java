/*
 * An item that holds a saved copy of a creature as NBT and releases that copy when used. ModEvents
 * calls createCapturedItem during a death event. That method saves the target, drops its identity
 * and its hurt and anger links, resets health and timers, and stores the data with the type id.
 * m_7203_ reads both tags back on a ServerLevel, rebuilds the entity with a new UUID near the
 * player and adds it to the world. m_7626_ names the stack from the stored type.
 */
package chrono.enchantment;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EntityCaptureItem extends Item {

    /**
     * The two tag keys are shared by all three methods; a stack counts as filled only when both
     * are present.
     */
    public static final String TAG_ENTITY_DATA = "CapturedEntityData";
    public static final String TAG_ENTITY_TYPE = "CapturedEntityType";

    public EntityCaptureItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // On any other level the stack is returned unchanged with a success result.
        if (level instanceof ServerLevel serverLevel) {
            CompoundTag tag = stack.m_41783_();
            // An orb without the saved data or the type id is rejected, and the stack is left as
            // it is.
            if (tag == null || !tag.m_128441_(TAG_ENTITY_DATA) || !tag.m_128441_(TAG_ENTITY_TYPE)) {
                return InteractionResultHolder.m_19100_(stack);
            }

            try {
                // The type is used only as a check: an id that does not resolve gives null and is
                // rejected below. The entity itself is built from entityData alone.
                EntityType<?> entityType = EntityType.m_20632_(tag.m_128461_(TAG_ENTITY_TYPE)).orElse(null);

                CompoundTag entityData = tag.m_128469_(TAG_ENTITY_DATA);
                if (entityType == null) return InteractionResultHolder.m_19100_(stack);
                Entity entity = EntityType.m_20642_(entityData, serverLevel).orElse(null);
                if (entity != null) {
                    // The saved data has its UUID keys removed. Giving each release a new random
                    // UUID keeps copies apart when the stack is not shrunk and the same orb is
                    // used again.
                    entity.m_20084_(UUID.randomUUID());
                    Vec3 spawnPos = player.m_20299_(2.0f).m_82549_(player.m_20154_().m_82490_(1.0));
                    // The point comes from the player's m_20299_ position plus a one-unit step
                    // along m_20154_, and y is lowered by 1.
                    entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 1, spawnPos.f_82481_);
                    entity.m_146922_(player.m_146908_());
                    entity.m_146926_(player.m_146909_());
                }

                if (entity == null) return InteractionResultHolder.m_19100_(stack);

                // The saved data already holds the creature's traits, so no spawn setup re-rolls them.
                if (entity instanceof Mob mob) {
                    mob.m_21530_();
                }
                // Adding the entity comes before the shrink, so the item is used up only after the
                // spawn call has run.
                serverLevel.m_47205_(entity);

                if (!player.m_7500_()) {
                    stack.m_41774_(1);
                }
            } catch (Exception e) {
                return InteractionResultHolder.m_19100_(stack);
            }

            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    public static ItemStack createCapturedItem(Entity target) {
        // When the target's level has f_46443_ set, no data is saved and ItemStack.f_41583_ is
        // returned.
        if (target.m_9236_().f_46443_) return ItemStack.f_41583_;

        ItemStack stack = new ItemStack(ModItems.ENTITY_CAPTURE_ITEM.get());
        CompoundTag tag = stack.m_41784_();

        CompoundTag entityData = new CompoundTag();

        target.m_20223_(entityData);
        // All three UUID keys are removed so the released copy gets only the UUID set in m_7203_.
        entityData.m_128473_("UUID");
        entityData.m_128473_("UUIDMost");
        entityData.m_128473_("UUIDLeast");
        if (target instanceof LivingEntity livingEntity) {
            // Health is written as the maximum and absorption as zero, and the effect keys are
            // dropped, so the copy loads at full health with no effects.
            double maxHealth = livingEntity.m_21233_();
            entityData.m_128347_("Health", maxHealth);
            entityData.m_128347_("AbsorptionAmount", 0.0);
            entityData.m_128473_("ActiveEffects");
            entityData.m_128473_("EffectColor");
            entityData.m_128473_("EffectAmbient");

            // Runs only when a player is passed in; ModEvents returns before capture for players,
            // so it never reaches this branch.
            if (livingEntity instanceof Player player) {
                entityData.m_128405_("FoodLevel", 20);
                entityData.m_128350_("FoodSaturationLevel", 5.0F);
                entityData.m_128405_("XpLevel", player.f_36078_);
            }

            // These three keys are reset for every living target, whatever the captured values
            // were.
            entityData.m_128376_("Fire", (short) 0);
            entityData.m_128379_("Invulnerable", false);
            entityData.m_128379_("NoAI", false);
        }
        // The snapshot is taken while the creature is dying, so its death and hurt timers are
        // zeroed and its links to attackers and targets are removed.
        if (target instanceof Mob mob) {
            entityData.m_128473_("AngerTime");
            entityData.m_128473_("TargetUUID");
            entityData.m_128405_("HurtTime", 0);
            entityData.m_128405_("HurtByTimestamp", 0);
            entityData.m_128379_("HurtMarked", false);
            entityData.m_128405_("DeathTime", 0);
            entityData.m_128379_("Dead", false);
            entityData.m_128473_("LastHurtByPlayer");
            entityData.m_128473_("LastHurtByMob");
        }

        // Saved as the registry id string, which m_7203_ and m_7626_ both resolve again.
        tag.m_128359_(TAG_ENTITY_TYPE, EntityType.m_20613_(target.m_6095_()).toString());

        tag.m_128365_(TAG_ENTITY_DATA, entityData);

        // A target with a custom name keeps it in the item name; otherwise the type's name is
        // used.
        Component entityName = target.m_8077_() ? target.m_7770_() : target.m_6095_().m_20676_();
        Component customName = Component.m_237110_("item.chrono.capture_orb.name", entityName)
                .m_130938_(style -> style.m_131155_(false));
        stack.m_41714_(customName);

        return stack;
    }

    @Override
    public @NotNull Component m_7626_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_ENTITY_TYPE)) {
            EntityType<?> type = EntityType.m_20632_(tag.m_128461_(TAG_ENTITY_TYPE)).orElse(null);
            if (type != null) {
                Component entityName = type.m_20676_();
                return Component.m_237110_("item.chrono.capture_orb.name", entityName)
                        .m_130938_(style -> style.m_131155_(false));
            }
        }
        // Stacks with no type tag, or with an id that no longer resolves, fall back to the default
        // item name.
        return super.m_7626_(stack);
    }

}
