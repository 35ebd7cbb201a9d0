/*
 * Adds a glow pass to the hostile entity: once the base model is drawn, the layer re-renders the
 * entity's default baked model with a separate glow texture, a white tint and half alpha, into a
 * buffer of its own taken from the shared buffer source.
 */
package chrono.entity.render;

import chrono.entity.CustomHostileEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GlowLayer extends GeoRenderLayer<CustomHostileEntity> {

    /**
     * Sits in the same folder as the base texture used by CustomHostileRenderer.
     */
    private static final ResourceLocation GLOW_TEXTURE =
            new ResourceLocation("chrono", "textures/models/aliens/time_beast/time_beast_glow.png");

    public GlowLayer(CustomHostileRenderer renderer) {
        super(renderer);
    }

    /**
     * The incoming bakedModel, renderType and buffer are left unused; the pass builds its own
     * RenderType and asks bufferSource for the matching VertexConsumer, so glow vertices never go
     * into the base pass's buffer.
     */
    @Override
    public void render(PoseStack poseStack, CustomHostileEntity animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {


        // Crée un RenderType avec la texture de glow
        RenderType glowRenderType = RenderType.m_110488_(GLOW_TEXTURE);

        // Red, green and blue at 1.0 keep the glow texture's own colours, and 0.5 alpha lets the
        // base pass show half through it.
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
                0.5f  // Alpha à 50%
        );
    }
}
