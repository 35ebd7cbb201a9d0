// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.fml.javafmlmod;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
	static FMLJavaModLoadingContext current;
	private final IEventBus modBus;
	FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }
	/**
	 * Gives the last begun context, not Forge's per-mod one.
	 */
	public static FMLJavaModLoadingContext get() { return current; }
	public IEventBus getModEventBus() { return modBus; }
	public static FMLJavaModLoadingContext begin(IEventBus modBus) { return current = new FMLJavaModLoadingContext(modBus); }
}
