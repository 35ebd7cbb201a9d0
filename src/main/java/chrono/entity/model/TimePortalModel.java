/*
 * Tells GeckoLib where the portal's geometry, texture and animation files are. The three
 * ResourceLocations are built once and returned for every entity while the entity argument is
 * ignored, so all portals look alike. The paths sit in the chrono namespace and must match the
 * asset files' names.
 */
package chrono.entity.model;

import chrono.entity.TimePortalEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Fixed resources for every portal, as CustomHostileModel does for the creatures.
 */
public class TimePortalModel extends GeoModel<TimePortalEntity> {

    private static final ResourceLocation MODEL = new ResourceLocation("chrono", "geo/time_portal.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("chrono", "textures/models/time_portal/time_portal.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("chrono", "animations/time_portal.animation.json");

    @Override
    public ResourceLocation getModelResource(TimePortalEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(TimePortalEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(TimePortalEntity entity) {
        return ANIMATION;
    }
}
