// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.registries;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.*;

public class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block");
	public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item");
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type");
	public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>("enchantment");
	public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event");
	// The order RegisterEvent fires in: blocks, then items, then the rest.
	public static final List<IForgeRegistry<?>> ALL = List.of(BLOCKS, ITEMS, ENTITY_TYPES, ENCHANTMENTS, SOUND_EVENTS);

	static {
		// Only these vanilla entries exist in this stub, whereas Forge's registries hold every
		// vanilla block, item and entity type.
		BLOCKS.register(mc("air"), Blocks.f_50016_);
		BLOCKS.register(mc("stone"), Blocks.f_50069_);
		BLOCKS.register(mc("bedrock"), Blocks.f_50752_);
		BLOCKS.register(mc("obsidian"), Blocks.f_50080_);
		BLOCKS.register(mc("crying_obsidian"), Blocks.f_50723_);
		ENTITY_TYPES.register(mc("creeper"), EntityType.f_20558_);
		ENTITY_TYPES.register(mc("player"), EntityType.f_20532_);
		ENTITY_TYPES.register(mc("item"), EntityType.f_20461_);
		ENTITY_TYPES.register(mc("experience_orb"), EntityType.f_20570_);
	}

	private static ResourceLocation mc(String path) { return new ResourceLocation("minecraft", path); }
}
