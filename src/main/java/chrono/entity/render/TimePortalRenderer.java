package chrono.entity.render;

import chrono.entity.TimePortalEntity;
import chrono.entity.model.TimePortalModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the portal with TimePortalModel, then RedportalGlow as a second pass.
 */
public class TimePortalRenderer extends GeoEntityRenderer<TimePortalEntity> {

    public TimePortalRenderer(EntityRendererProvider.Context context) {
        super(context, new TimePortalModel());
        this.addRenderLayer(new RedportalGlow(this));
    }
}
