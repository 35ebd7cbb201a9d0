// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.cache.object;
import net.minecraft.resources.ResourceLocation;

public record BakedGeoModel(ResourceLocation resource) {}
