// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.renderer.layer;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
	protected final GeoRenderer<T> renderer;
	public GeoRenderLayer(GeoRenderer<T> entityRendererIn) { this.renderer = entityRendererIn; }
	public GeoRenderer<T> getRenderer() { return renderer; }
	public BakedGeoModel getDefaultBakedModel(T animatable) {
		return renderer.getGeoModel().getBakedModel(renderer.getGeoModel().getModelResource(animatable));
	}
	public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
					   VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {}
}
