/*
 * Declares the mod's entity types on one deferred register. Each type is built lazily in its
 * supplier and attached to the mod bus by register. TIME_BEAST, SUBDORA and EXO_SKULL create
 * CustomHostileEntity, MALTRUANT creates MaltruantEntity, and TIME_PORTAL creates TimePortalEntity
 * under MobCategory.MISC. The four MONSTER types pass m_20699_ the same arguments, 2.0 and 1.5,
 * while the portal passes 2.0 and 3.0.
 */
package chrono.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The time beast, Maltruant and its two guardians share CustomHostileEntity's attributes and
 * renderer. The portal is a plain animated entity.
 */
public class EntityRegistry {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chrono");

    /**
     * Each builder is given the same "chrono:" id it is registered under.
     */
    public static final RegistryObject<EntityType<CustomHostileEntity>> TIME_BEAST = ENTITY_TYPES.register("time_beast",
            () -> EntityType.Builder.m_20704_(CustomHostileEntity::new, MobCategory.MONSTER).m_20699_(2.0f, 1.5f).m_20712_("chrono:time_beast"));

    /**
     * MALTRUANT is typed to MaltruantEntity, so the attributes ChronoMod registers for it come
     * from its parent's createAttributes.
     */
    public static final RegistryObject<EntityType<MaltruantEntity>> MALTRUANT = ENTITY_TYPES.register("maltruant",
            () -> EntityType.Builder.m_20704_(MaltruantEntity::new, MobCategory.MONSTER).m_20699_(2.0f, 1.5f).m_20712_("chrono:maltruant"));

    public static final RegistryObject<EntityType<TimePortalEntity>> TIME_PORTAL = ENTITY_TYPES.register("time_portal",
            () -> EntityType.Builder.m_20704_(TimePortalEntity::new, MobCategory.MISC).m_20699_(2.0f, 3.0f).m_20712_("chrono:time_portal"));

    public static final RegistryObject<EntityType<CustomHostileEntity>> SUBDORA = ENTITY_TYPES.register("subdora",
            () -> EntityType.Builder.m_20704_(CustomHostileEntity::new, MobCategory.MONSTER).m_20699_(2.0f, 1.5f).m_20712_("chrono:subdora"));

    public static final RegistryObject<EntityType<CustomHostileEntity>> EXO_SKULL = ENTITY_TYPES.register("exo_skull",
            () -> EntityType.Builder.m_20704_(CustomHostileEntity::new, MobCategory.MONSTER).m_20699_(2.0f, 1.5f).m_20712_("chrono:exo_skull"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
