// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.ComponentContents;

import java.util.*;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.f_131099_;

	MutableComponent(ComponentContents contents) { this.contents = contents; }
	@Override public Style m_7383_() { return style; }
	@Override public ComponentContents m_214077_() { return contents; }
	@Override public List<Component> m_7360_() { return siblings; }
	public MutableComponent m_6270_(Style s) { style = s; return this; }
	public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
	public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
	public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }
	/**
	 * Prints plain text, where the game's toString shows contents, siblings and style.
	 */
	@Override public String toString() { return getString(); }
}
