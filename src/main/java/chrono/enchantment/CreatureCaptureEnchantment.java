/*
 * Defines the creature capture enchantment that ModEvents looks for on a player's weapon when a
 * creature dies. m_44700_ builds its display name from three styled parts, and the other overrides
 * return constants or simple formulas of the level.
 */
package chrono.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.jetbrains.annotations.NotNull;

public class CreatureCaptureEnchantment extends Enchantment {

    protected CreatureCaptureEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        super(rarity, category, slots);
    }

    // Add custom name rendering method
    @Override
    public @NotNull Component m_44700_(int level) {
        // A one-character prefix drawn with the chrono:default font, placed before the translated
        // name.
        MutableComponent smolFont = Component.m_237113_("\ue999")
                .m_130938_(style -> style.m_131150_(new ResourceLocation("chrono", "default")));

            MutableComponent name = Component.m_237115_("enchantment.chrono.creature_capture");
            MutableComponent levelText = Component.m_237119_();
            // Only levels above 1 show a numeral: level 3 gives the name, a space, then the gold
            // text of key enchantment.level.3. At level 1, levelText stays empty.
            if (level > 1) {
                levelText = Component.m_237115_("enchantment.level." + level)
                        .m_130940_(ChatFormatting.GOLD);
                name.m_7220_(Component.m_237113_(" "));
            }

        return Component.m_237119_().m_7220_(smolFont).m_7220_(name).m_7220_(levelText);
    }

    @Override
    public int m_6586_() {
        return 5;
    }

    @Override
    public int m_6183_(int level) {
        // Starts at 20 for level 1 and adds 5 per level, so level 3 gives 20 + 2 * 5 = 30.
        return 20 + (level - 1) * 5;
    }

    @Override
    public int m_6175_(int level) {
        // Starts at 50 and adds 10 per level, so it stays above the method before: level 3 gives
        // 70 against 30.
        return 50 + (level - 1) * 10;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

}
