// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.client.renderer;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
	private final String name;
	private final ResourceLocation texture;
	private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }
	public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
	// Stand-in: GeckoLib's base pass (plain name; the mod never calls it).
	public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
	@Override public String toString() { return name + "[" + texture + "]"; }
}
