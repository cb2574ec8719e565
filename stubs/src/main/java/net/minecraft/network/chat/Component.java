// Stand-in for the game's class net.minecraft.network.chat.Component, written from the mod's calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	Style getStyle();

	/** This component's own text (no siblings). */
	String getOwnText();

	List<Component> getSiblings();

	/** The plain text of this component and its siblings. */
	default String getString() {
		StringBuilder sb = new StringBuilder(getOwnText());
		for (Component c : getSiblings())
			sb.append(c.getString());
		return sb.toString();
	}

	default String getString(int maxLength) {
		String s = getString();
		return s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	MutableComponent plainCopy();

	default MutableComponent copy() {
		MutableComponent c = plainCopy().setStyle(getStyle());
		for (Component s : getSiblings())
			c.append(s.copy());
		return c;
	}

	default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
		// Siblings take this component's style here, losing their own.
		return net.minecraft.util.FormattedCharSequence.forward(getString(), getStyle());
	}

	static MutableComponent literal(String text) {
		return MutableComponent.literal(text);
	}

	static MutableComponent translatable(String key) {
		return MutableComponent.translatable(key, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return MutableComponent.translatable(key, null, args);
	}

	static MutableComponent translatableWithFallback(String key, String fallback) {
		return MutableComponent.translatable(key, fallback, new Object[0]);
	}

	static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
		return MutableComponent.translatable(key, fallback, args);
	}

	static MutableComponent empty() {
		return MutableComponent.literal("");
	}

	static Component nullToEmpty(String s) {
		return s == null ? empty() : literal(s);
	}

	static MutableComponent keybind(String name) {
		// Shows the raw key name, unlike the game, which shows the key bound to it.
		return MutableComponent.literal(name);
	}
}
