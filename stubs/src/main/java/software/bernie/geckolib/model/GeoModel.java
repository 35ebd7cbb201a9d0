// Stand-in for GeckoLib 4: only what the chrono mod calls.
package software.bernie.geckolib.model;
import java.io.*;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
	public abstract ResourceLocation getModelResource(T animatable);
	public abstract ResourceLocation getTextureResource(T animatable);
	public abstract ResourceLocation getAnimationResource(T animatable);

	/**
	 * Rereads the file on each call and keeps only its location; GeckoLib instead returns a model
	 * parsed into its reload cache.
	 */
	public BakedGeoModel getBakedModel(ResourceLocation location) {
		readAsset(location);
		return new BakedGeoModel(location);
	}

	// Stand-in: reads assets/<namespace>/<path> from the class path, failing if it is missing.
	public static String readAsset(ResourceLocation location) {
		String[] id = location.toString().split(":", 2);
		String path = "assets/" + id[0] + "/" + id[1];
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		InputStream in = (cl != null ? cl : GeoModel.class.getClassLoader()).getResourceAsStream(path);
		if (in == null) throw new IllegalStateException("Missing resource " + location + " (" + path + ")");
		try (in) { return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1); }
		catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
