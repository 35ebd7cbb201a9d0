/*
 * Registers the creature capture enchantment in the chrono namespace through a Forge deferred
 * register. The supplier runs only when registration fires, so CREATURE_CAPTURE.get() works only
 * after that point. It is rare and weapon-category, and it checks the main-hand slot.
 */
package chrono.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "chrono");

    public static final RegistryObject<Enchantment> CREATURE_CAPTURE = ENCHANTMENTS.register("creature_capture",
            () -> new CreatureCaptureEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON,
                    new EquipmentSlot[]{EquipmentSlot.MAINHAND}));

}
