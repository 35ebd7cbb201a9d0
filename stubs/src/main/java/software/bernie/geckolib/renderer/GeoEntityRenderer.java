// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.renderer;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.*;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
	protected final GeoModel<T> model;
	protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

	public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
		super(renderManager);
		this.model = model;
	}

	public GeoModel<T> getGeoModel() { return model; }
	public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) { renderLayers.add(renderLayer); return this; }
	@Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }

	/**
	 * Draws nothing, unlike GeckoLib: it ticks each controller once and throws
	 * IllegalStateException when the animation or texture file is missing or a current animation
	 * name is not quoted in the animation JSON text.
	 */
	@Override
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		ResourceLocation animations = model.getAnimationResource(entity);
		String animationJson = GeoModel.readAsset(animations);
		for (AnimationController<T> c : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.m_19879_()).getAnimationControllers().values()) {
			c.process();
			RawAnimation anim = c.getCurrentRawAnimation();
			if (anim == null) continue;
			for (RawAnimation.Stage s : anim.getAnimationStages())
				if (!animationJson.contains("\"" + s.animationName() + "\""))
					throw new IllegalStateException("Animation " + s.animationName() + " not found in " + animations);
		}
		BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
		ResourceLocation texture = m_5478_(entity);
		GeoModel.readAsset(texture);
		RenderType renderType = RenderType.entityCutoutNoCull(texture);
		VertexConsumer buffer = bufferSource.m_6299_(renderType);
		int overlay = 0;
		reRender(baked, poseStack, bufferSource, entity, renderType, buffer, partialTick, packedLight, overlay, 1, 1, 1, 1);
		for (GeoRenderLayer<T> layer : renderLayers)
			layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
	}
}
