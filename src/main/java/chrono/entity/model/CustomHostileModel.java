/*
 * Gives GeckoLib fixed resource paths for CustomHostileEntity. Every entity gets the same
 * geometry, texture and animation files whatever its state, because each lookup ignores its
 * argument and returns a constant.
 */
package chrono.entity.model;

import chrono.entity.CustomHostileEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CustomHostileModel extends GeoModel<CustomHostileEntity> {

    /**
     * The geometry and animation files share the time_beast base name in the chrono namespace,
     * under separate geo and animations folders.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("chrono", "geo/time_beast.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("chrono", "textures/models/aliens/time_beast/time_beast.png");
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation("chrono", "textures/models/aliens/time_beast/time_beast_glow.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("chrono", "animations/time_beast.animation.json");

    @Override
    public ResourceLocation getModelResource(CustomHostileEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CustomHostileEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CustomHostileEntity entity) {
        return ANIMATION;
    }
}
