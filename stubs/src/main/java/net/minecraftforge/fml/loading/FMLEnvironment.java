// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.fml.loading;
import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.DEDICATED_SERVER;
}
