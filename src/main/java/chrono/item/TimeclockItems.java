/*
 * Declares the mod's items in a DeferredRegister under the chrono namespace. Each RegistryObject
 * holds a supplier that builds a plain Item with its properties. register(eventBus) attaches the
 * register to the bus, and the suppliers run only when the item registry event fires.
 */
package chrono.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TimeclockItems {
    /**
     * Each key passed to ITEMS.register becomes an item ID under chrono, so keys must be unique
     * within this register.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chrono");

    public static final RegistryObject<Item> TIMECLOCK_CORE = ITEMS.register("timeclock_core",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TIMECLOCK_CHIP_1 = ITEMS.register("timeclock_chip1",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TIMECLOCK_CHIP_2 = ITEMS.register("timeclock_chip2",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    /**
     * Passes 1 to m_41487_, where the timeclock parts pass 16.
     */
    public static final RegistryObject<Item> MALTRUANT_KEY = ITEMS.register("maltruant_key",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TIMECLOCK_KEY = ITEMS.register("timeclock_key",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    /**
     * This is the only entry with no Rarity call, so it keeps the default rarity.
     */
    public static final RegistryObject<Item> GALVAN_COMPASS = ITEMS.register("galvan_compass",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CHRONOSAPIEN_DNA = ITEMS.register("chronosapien_dna",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TIMECLOCK_GEAR = ITEMS.register("timeclock_gear",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)));

    /**
     * Reading a RegistryObject's value before this bus has fired the item registry event fails,
     * because its supplier has not run yet.
     */
    public static void register(IEventBus eventBus){
        ITEMS.register(eventBus);
    }


}
