/*
 * Declares the mod's blocks through two deferred registers, one for blocks and one for their
 * items. The private register helper adds each block together with a BlockItem under the same
 * name, and that item resolves its block lazily through the RegistryObject. The public
 * register(IEventBus) attaches both registers to the mod bus, which must happen before the
 * registry events fire.
 */
package chrono.block;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The five Maltruant fragments and the ash the time beast leaves. Each block has a BlockItem of the
 * same id, so players carry and place the fragments.
 */
public class BlockRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "chrono");
    public static final DeferredRegister<Item> BLOCK_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chrono");

    /**
     * The five fragment blocks take identical property calls, so a change to their toughness has
     * to be made on all five lines.
     */
    public static final RegistryObject<Block> MALTRUANT_PARTI_BLOCK = register("maltruant_parti_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> MALTRUANT_PARTII_BLOCK = register("maltruant_partii_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> MALTRUANT_KEY_BLOCK = register("maltruant_key_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> MALTRUANT_GEAR_BLOCK = register("maltruant_gear_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> MALTRUANT_HEX_BLOCK = register("maltruant_hex_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50.0f, 1200.0f)));

    public static final RegistryObject<Block> ASH_BLOCK = register("ash_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5f)));

    private static RegistryObject<Block> register(String name, Supplier<Block> block) {
        RegistryObject<Block> registered = BLOCKS.register(name, block);
        // registered.get() sits inside the supplier, so it runs only when items are registered,
        // after blocks. Calling it eagerly would fail because the block does not exist yet.
        BLOCK_ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Both registers must be attached; leaving out BLOCK_ITEMS would give the blocks no items.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        BLOCK_ITEMS.register(eventBus);
    }
}
