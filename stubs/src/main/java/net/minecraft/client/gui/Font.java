// Stand-in for the game's class net.minecraft.client.gui.Font, written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 pixels wide, lines are 9 high. */
public class Font {
	public static final int CHAR_WIDTH = 6;
	public final int lineHeight = 9;

	/**
	 * Counts every code point as 6 pixels and ignores styles. The game adds up each glyph's own
	 * advance from its font, so bold text is wider.
	 */
	public int width(String text) {
		return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
	}

	public int width(Component text) {
		return text == null ? 0 : width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(plain(text));
	}

	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.max(0, maxWidth / CHAR_WIDTH);
		int cps = text.codePointCount(0, text.length());
		return chars >= cps ? text : text.substring(0, text.offsetByCodePoints(0, chars));
	}

	/** Word-wraps the text at maxWidth pixels; explicit line breaks are kept. */
	public List<FormattedCharSequence> split(Component text, int maxWidth) {
		List<FormattedCharSequence> out = new ArrayList<>();
		for (String line : wrap(text.getString(), maxWidth))
			out.add(FormattedCharSequence.forward(line, null));
		return out;
	}

	public List<String> wrap(String text, int maxWidth) {
		int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
		List<String> lines = new ArrayList<>();
		for (String para : text.split("\n", -1)) {
			StringBuilder cur = new StringBuilder();
			for (String word : para.split(" ", -1)) {
				String candidate = cur.length() == 0 ? word : cur + " " + word;
				if (candidate.codePointCount(0, candidate.length()) <= maxChars) {
					cur = new StringBuilder(candidate);
					continue;
				}
				if (cur.length() > 0) {
					lines.add(cur.toString());
					cur = new StringBuilder();
				}
				String w = word;
				while (w.codePointCount(0, w.length()) > maxChars) {
					int cut = w.offsetByCodePoints(0, maxChars);
					lines.add(w.substring(0, cut));
					w = w.substring(cut);
				}
				cur.append(w);
			}
			lines.add(cur.toString());
		}
		return lines;
	}

	public int wordWrapHeight(Component text, int maxWidth) {
		return lineHeight * split(text, maxWidth).size();
	}

	/** Stand-in only: the plain characters of a sequence. */
	public static String plain(FormattedCharSequence seq) {
		if (seq == null)
			return "";
		return seq.getText();
	}
}
