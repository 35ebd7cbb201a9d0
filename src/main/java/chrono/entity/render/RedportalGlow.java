/*
 * Draws a red portal texture as an extra pass over TimePortalEntity, re-rendering the entity's
 * default baked model with this texture, a white tint and 0.8 alpha into a buffer requested from
 * the buffer source.
 */
package chrono.entity.render;

import chrono.entity.TimePortalEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class RedportalGlow extends GeoRenderLayer<TimePortalEntity> {

    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("chrono", "textures/models/time_portal/red_portal.png");

    /**
     * The parameter type means this layer can only be attached to a TimePortalRenderer.
     */
    public RedportalGlow(TimePortalRenderer renderer) {
        super(renderer);
    }

    /**
     * The bakedModel, renderType and buffer arguments go unused; a RenderType built from
     * GLOW_TEXTURE picks its own vertex buffer from bufferSource.
     */
    @Override
    public void render(PoseStack poseStack, TimePortalEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {


        // Crée un RenderType avec la texture de glow
        RenderType glowRenderType = RenderType.m_110488_(GLOW_TEXTURE);

        // At 0.8 alpha this texture covers the base more strongly than the 0.5 glow on the hostile
        // entity, and the white tint leaves its colours unchanged.
        getRenderer().reRender(
                getDefaultBakedModel(animatable),
                poseStack,
                bufferSource,
                animatable,
                glowRenderType,
                bufferSource.m_6299_(glowRenderType),
                partialTick,
                packedLight,
                packedOverlay,
                1.0f, 1.0f, 1.0f,  // Couleur blanche
                0.8f  // Alpha à 80%
        );
    }
}
