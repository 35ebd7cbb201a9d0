// Stand-in for Forge 47: only what the chrono mod calls.
package net.minecraftforge.fml;
public enum LogicalSide {
	CLIENT, SERVER;
	public boolean isServer() { return this == SERVER; }
}
