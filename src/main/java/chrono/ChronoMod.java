/*
 * Connects the mod to Forge's two event buses. The constructor attaches each deferred register and
 * the setup and attribute listeners to the mod bus, then puts this instance on the game bus. The
 * @SubscribeEvent methods there handle server ticks, block breaks and placements, explosions, and
 * item pickups and tosses. Each handler acts only when the level is a ServerLevel or the player a
 * ServerPlayer, and passes what changed to the TimeManager returned by TimeManager.get(). That
 * same manager is ticked once at the end of each server tick.
 */
package chrono;

import chrono.block.BlockRegistry;
import chrono.enchantment.ModEnchantments;
import chrono.enchantment.ModItems;
import chrono.entity.CustomHostileEntity;
import chrono.entity.EntityRegistry;
import chrono.item.TimeclockItems;
import chrono.network.ChronoNetwork;
import chrono.sound.Sounds;
import chrono.time.common.command.RewindCommand;
import chrono.time.core.TimeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: fills every register, then feeds the game's events to the rewind recorder.
 */
@Mod("chrono")
public class ChronoMod {

    public ChronoMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        TimeclockItems.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModEnchantments.ENCHANTMENTS.register(modEventBus);
        Sounds.SOUND_EVENTS.register(modEventBus);
        BlockRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
        // commonSetup and registerAttributes listen for mod-bus events, so they go on modEventBus;
        // the game-bus handlers below are reached through the register call that follows.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        // Registering the instance rather than the class is what lets Forge find these non-static
        // @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers channel registration to the main thread, after the parallel setup
        // work.
        event.enqueueWork(ChronoNetwork::register);
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // One supplier is built once and shared by all four creature types, so any change to
        // CustomHostileEntity.createAttributes changes each of them.
        AttributeSupplier attributes = CustomHostileEntity.createAttributes().m_22265_();
        event.put(EntityRegistry.TIME_BEAST.get(), attributes);
        event.put(EntityRegistry.MALTRUANT.get(), attributes);
        event.put(EntityRegistry.SUBDORA.get(), attributes);
        event.put(EntityRegistry.EXO_SKULL.get(), attributes);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RewindCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both START and END phases; without the phase check the recorder
        // would run twice per server tick.
        if (event.phase == TickEvent.Phase.END) TimeManager.get().onServerTick(event.getServer());
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // The break event carries the block state that is about to be removed, so the recorder can
        // later put it back.
        if (event.getLevel() instanceof ServerLevel level) TimeManager.get().recordBlockChange(level, event.getPos(), event.getState());
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // The snapshot's replaced block is the state that stood there before placement, which
            // is what a rewind must restore.
            TimeManager.get().recordBlockChange(level, event.getPos(), event.getBlockSnapshot().getReplacedBlock());
        }
    }

    @SubscribeEvent
    public void onExplosion(ExplosionEvent.Detonate event) {
        if (event.getLevel() instanceof ServerLevel level) {
            for (BlockPos pos : event.getAffectedBlocks()) {
                // Detonate fires before the affected blocks are removed, so what the level returns
                // for each position here is its pre-blast value. An empty list records nothing.
                TimeManager.get().recordBlockChange(level, pos, level.m_8055_(pos));
            }
        }
    }

    @SubscribeEvent
    public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        // On the client the entity is not a ServerPlayer, so pickups are recorded only once, on
        // the server.
        if (event.getEntity() instanceof ServerPlayer player) TimeManager.get().recordPickUp(player, event.getStack());
    }

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // For ItemTossEvent, getEntity() is the tossed ItemEntity and not the player, who
            // comes from getPlayer().
            TimeManager.get().recordDrop(player, event.getEntity().m_20148_(), event.getEntity().m_32055_());
        }
    }
}
