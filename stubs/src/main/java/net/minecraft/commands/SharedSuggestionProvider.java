// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
	boolean m_6761_(int level);
}
