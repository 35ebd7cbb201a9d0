// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft;

public enum ChatFormatting {
	GOLD(0xFFAA00), GRAY(0xAAAAAA), ITALIC(null);

	private final Integer color;

	ChatFormatting(Integer color) { this.color = color; }
	public boolean m_126664_() { return color != null; }
}
