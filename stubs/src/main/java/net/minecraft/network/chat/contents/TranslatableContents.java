// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.chat.contents;

public record TranslatableContents(String getKey, Object[] getArgs) implements ComponentContents {
	@Override public String text() { return getKey; }
}
