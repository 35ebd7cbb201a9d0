/*
 * Registers entity renderers on the mod bus, on the client dist only, when Forge fires
 * RegisterRenderers. Each entity type's RegistryObject is resolved with get() here, so
 * EntityRegistry must already have filled the register.
 */
package chrono.client;

import chrono.entity.EntityRegistry;
import chrono.entity.render.CustomHostileRenderer;
import chrono.entity.render.TimePortalRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CustomHostileRenderer draws the four creatures; the portal has its own renderer.
 */
@Mod.EventBusSubscriber(modid = "chrono", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientRenderers {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Passing the constructor reference lets Forge build each renderer from the context it
        // supplies, giving every entity type its own renderer instance.
        event.registerEntityRenderer(EntityRegistry.TIME_BEAST.get(), CustomHostileRenderer::new);
        event.registerEntityRenderer(EntityRegistry.MALTRUANT.get(), CustomHostileRenderer::new);
        event.registerEntityRenderer(EntityRegistry.SUBDORA.get(), CustomHostileRenderer::new);
        event.registerEntityRenderer(EntityRegistry.EXO_SKULL.get(), CustomHostileRenderer::new);
        event.registerEntityRenderer(EntityRegistry.TIME_PORTAL.get(), TimePortalRenderer::new);
    }
}
