// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public class Style {
	public static final Style f_131099_ = new Style(null, null, null);
	private final ChatFormatting color;
	private final ResourceLocation font;
	private final Boolean italic;

	private Style(ChatFormatting color, ResourceLocation font, Boolean italic) {
		this.color = color; this.font = font; this.italic = italic;
	}
	/**
	 * Minecraft's Style keeps and returns a TextColor here, not a ChatFormatting.
	 */
	public ChatFormatting m_131135_() { return color; }
	public ResourceLocation m_131192_() { return font; }
	public Style m_131140_(ChatFormatting c) { return new Style(c, font, italic); }
	public Style m_131150_(ResourceLocation f) { return new Style(color, f, italic); }
	public Style m_131155_(Boolean i) { return new Style(color, font, i); }

	public Style m_131157_(ChatFormatting f) { return f == ChatFormatting.ITALIC ? m_131155_(true) : f.m_126664_() ? m_131140_(f) : this; }
}
