// Stand-in for the game's class net.minecraft.network.chat.MutableComponent, written from the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** A literal or translatable text with a style and siblings. */
public class MutableComponent implements Component {
	/** Translations known to the stand-in (lang files are not loaded; tests or the loader may fill this). */
	public static final Map<String, String> LANGUAGE = new HashMap<>();

	private final String literal;
	private final String key;
	private final String fallback;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	private MutableComponent(String literal, String key, String fallback, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	public static MutableComponent literal(String text) {
		return new MutableComponent(text == null ? "null" : text, null, null, null);
	}

	public static MutableComponent translatable(String key, String fallback, Object[] args) {
		return new MutableComponent(null, key, fallback, args == null ? new Object[0] : args);
	}

	public static MutableComponent create(Object contents) {
		return literal(String.valueOf(contents));
	}

	public boolean isTranslatable() {
		return key != null;
	}

	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args;
	}

	@Override
	public String getOwnText() {
		if (key == null)
			return literal;
		String format = LANGUAGE.getOrDefault(key, fallback != null ? fallback : key);
		if (args.length == 0)
			return format;
		Object[] plain = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
		try {
			// Turns %d into %s, where the game rejects %d and shows the whole pattern unformatted.
			return String.format(format.replace("%d", "%s"), plain);
		} catch (RuntimeException e) {
			return format;
		}
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public MutableComponent plainCopy() {
		return key == null ? literal(literal) : translatable(key, fallback, args.clone());
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent append(Component c) {
		siblings.add(c);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> op) {
		return setStyle(op.apply(style));
	}

	public MutableComponent withStyle(Style s) {
		return setStyle(s.applyTo(style));
	}

	public MutableComponent withStyle(ChatFormatting... fs) {
		return setStyle(style.applyFormats(fs));
	}

	public MutableComponent withStyle(ChatFormatting f) {
		return setStyle(style.applyFormat(f));
	}

	public MutableComponent withColor(int rgb) {
		return setStyle(style.withColor(rgb));
	}

	public MutableComponent withoutShadow() {
		// Leaves the style as it is, unlike the game, which sets a fully transparent shadow color.
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof MutableComponent m && Objects.equals(literal, m.literal) && Objects.equals(key, m.key)
				&& Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings));
	}

	@Override
	public int hashCode() {
		return Objects.hash(literal, key, style, siblings);
	}

	@Override
	public String toString() {
		return getString();
	}
}
