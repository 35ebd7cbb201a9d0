// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.chat.contents;

// Stand-in shape: each contents answers its plain text.
public interface ComponentContents {
	String text();
}
