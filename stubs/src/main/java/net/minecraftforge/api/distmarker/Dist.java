// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.api.distmarker;
public enum Dist {
	CLIENT, DEDICATED_SERVER;
	public boolean isClient() { return this == CLIENT; }
}
