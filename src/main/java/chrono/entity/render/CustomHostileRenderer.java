/*
 * Renders the hostile entity through GeckoLib, taking geometry from CustomHostileModel and a fixed
 * base texture, then adds a GlowLayer that draws a second translucent pass over the model.
 */
package chrono.entity.render;

import chrono.entity.CustomHostileEntity;
import chrono.entity.model.CustomHostileModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CustomHostileRenderer extends GeoEntityRenderer<CustomHostileEntity> {

    /**
     * The glow layer is attached here, so it is in place before any entity is drawn by this
     * renderer.
     */
    public CustomHostileRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new CustomHostileModel());
        // Ajoute la couche lumineuse
        this.addRenderLayer(new GlowLayer(this));
    }

    /**
     * Returns the same texture path for every instance and builds a new ResourceLocation on each
     * call.
     */
    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull CustomHostileEntity instance) {
        // Texture de base
        return new ResourceLocation("chrono", "textures/models/aliens/time_beast/time_beast.png");
    }

    /**
     * Casts to CustomHostileEntity, so any other GeoAnimatable passed in throws
     * ClassCastException.
     */
    public @NotNull ResourceLocation getTextureLocation(@NotNull GeoAnimatable animatable) {
        return m_5478_((CustomHostileEntity) animatable);
    }
}
