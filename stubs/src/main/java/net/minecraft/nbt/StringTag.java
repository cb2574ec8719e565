// Stand-in for the game's class net.minecraft.nbt.StringTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String v) {
		return new StringTag(v);
	}

	@Override
	public byte getId() {
		return TAG_STRING;
	}

	@Override
	public StringTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeUTF(value);
	}

	@Override
	public Optional<String> asString() {
		return Optional.of(value);
	}

	@Override
	public String getAsString() {
		return value;
	}

	@Override
	public String toString() {
		return quote(value);
	}

	public static String quote(String s) {
		// Always uses double quotes, unlike the game, which may pick single quotes.
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
