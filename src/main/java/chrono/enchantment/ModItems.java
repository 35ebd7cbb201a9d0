/*
 * Registers the capture orb item in the chrono namespace through a Forge deferred register.
 * createCapturedItem builds its stacks from ENTITY_CAPTURE_ITEM, so this entry must be registered
 * before any capture.
 */
package chrono.enchantment;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chrono");

    public static final RegistryObject<Item> ENTITY_CAPTURE_ITEM = ITEMS.register("capture_orb",
            () -> new EntityCaptureItem(new Item.Properties().m_41487_(1).m_41486_()));

}
