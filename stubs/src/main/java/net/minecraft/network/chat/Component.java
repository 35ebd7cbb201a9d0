// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.*;

import java.util.List;

public interface Component {
	Style m_7383_();
	ComponentContents m_214077_();
	List<Component> m_7360_();

	/**
	 * Gives translatable parts' keys, not the game's translated text.
	 */
	default String getString() {
		StringBuilder sb = new StringBuilder(m_214077_().text());
		for (Component c : m_7360_()) sb.append(c.getString());
		return sb.toString();
	}

	static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }
	static MutableComponent m_237115_(String key) { return m_237110_(key); }
	static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }
	static MutableComponent m_237119_() { return m_237113_(""); }
}
