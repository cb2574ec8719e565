// Stand-in for the game's class net.minecraft.network.chat.TextColor, written from the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
	private final int value;
	private final String name;

	private TextColor(int value, String name) {
		this.value = value & 0xFFFFFF;
		this.name = name;
	}

	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb, null);
	}

	public static TextColor fromLegacyFormat(ChatFormatting f) {
		return f.getColor() == null ? null : new TextColor(f.getColor(), f.getName());
	}

	public static TextColor parseColorOrNull(String s) {
		if (s.startsWith("#"))
			return fromRgb(Integer.parseInt(s.substring(1), 16));
		ChatFormatting f = ChatFormatting.getByName(s);
		return f == null ? null : fromLegacyFormat(f);
	}

	public int getValue() {
		return value;
	}

	public String serialize() {
		return name != null ? name : String.format(java.util.Locale.ROOT, "#%06X", value);
	}

	@Override
	public boolean equals(Object o) {
		// Compares the color value only, where the game also compares the name.
		return this == o || (o instanceof TextColor t && t.value == value);
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return serialize();
	}
}
