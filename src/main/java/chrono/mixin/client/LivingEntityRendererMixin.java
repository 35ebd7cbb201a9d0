/*
 * Client mixin that changes how living entities render while frozen. After vanilla picks a render
 * type, the first hook may swap in the frozen type built from the renderer's own texture. Before
 * vanilla computes overlay coordinates, the second hook may supply a fixed overlay. The hooks use
 * different frozen checks, so the overlay can change while the render type stays vanilla.
 */
package chrono.mixin.client;

import chrono.entity.render.FrozenRenderHelper;
import chrono.entity.render.FrozenRenderTypes;
import chrono.mixin.client.access.EntityRendererInvoker;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps the main render type of frozen living entities for the gray frozen render type and
 * replaces the hurt-flash overlay while frozen.
 */
@Mixin(value = LivingEntityRenderer.class, priority = 1100)
public abstract class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> {
	/**
	 * Runs at RETURN so vanilla chooses first and this hook only replaces its choice.
	 */
	@Inject(method = "getRenderType", at = @At("RETURN"), cancellable = true)
	private void chrono$useFrozenGrayRenderType(
		final T entity,
		final boolean bodyVisible,
		final boolean translucent,
		final boolean glowing,
		final CallbackInfoReturnable<RenderType> cir
	) {
		// Without the gray shader ready, the vanilla render type is kept.
		if (!FrozenRenderHelper.shouldUseFrozenMainTintRenderType(entity) || !FrozenRenderTypes.isFrozenEntityGrayShaderReady()) {
			return;
		}

		final RenderType original = cir.getReturnValue();
		// Null, or a body neither visible nor translucent, keeps vanilla's choice, so a hidden
		// model stays hidden.
		if (original == null || (!bodyVisible && !translucent)) {
			return;
		}

		// The translucent flag is passed on so the frozen type keeps translucency.
		final ResourceLocation textureLocation = ((EntityRendererInvoker) this).chrono$invokeGetTextureLocation(entity);
		cir.setReturnValue(FrozenRenderTypes.frozenLivingEntity(textureLocation, translucent));
	}

	/**
	 * While frozen, returns a fixed overlay (white progress 0.35, no hurt flag) instead of the vanilla hurt-red overlay.
	 */
	@Inject(
		method = "getOverlayCoords(Lnet/minecraft/world/entity/LivingEntity;F)I",
		at = @At("HEAD"),
		cancellable = true
	)
	private static void chrono$suppressHurtRedWhileFrozen(
		final LivingEntity entity,
		final float whiteOverlayProgress,
		final CallbackInfoReturnable<Integer> cir
	) {
		// Leaving the return value unset lets vanilla compute its normal overlay.
		if (!FrozenRenderHelper.shouldApplyFrozenMainTint(entity)) {
			return;
		}

		// Setting a value at HEAD cancels the vanilla body, so no hurt flash is computed.
		cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(0.35F), OverlayTexture.m_118096_(false)));
	}
}
