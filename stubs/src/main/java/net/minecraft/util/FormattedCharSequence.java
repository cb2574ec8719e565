// Stand-in for the game's class net.minecraft.util.FormattedCharSequence, written from the mod's calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	FormattedCharSequence EMPTY = sink -> true;

	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int i = 0; i < text.length();) {
				// Lone surrogates pass through here; the game sends U+FFFD instead.
				int cp = text.codePointAt(i);
				if (!sink.accept(i, style, cp))
					return false;
				i += Character.charCount(cp);
			}
			return true;
		};
	}

	static FormattedCharSequence codepoint(int codePoint, Style style) {
		return sink -> sink.accept(0, style, codePoint);
	}

	static FormattedCharSequence composite(FormattedCharSequence... parts) {
		return sink -> {
			for (FormattedCharSequence p : parts)
				if (!p.accept(sink))
					return false;
			return true;
		};
	}

	static FormattedCharSequence composite(java.util.List<FormattedCharSequence> parts) {
		return composite(parts.toArray(new FormattedCharSequence[0]));
	}

	/** Stand-in helper: the plain text. */
	default String getText() {
		StringBuilder sb = new StringBuilder();
		accept((i, s, cp) -> {
			sb.appendCodePoint(cp);
			return true;
		});
		return sb.toString();
	}
}
