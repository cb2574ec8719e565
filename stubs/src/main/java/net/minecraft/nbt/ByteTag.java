// Stand-in for the game's class net.minecraft.nbt.ByteTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements NumericTag {
	public static final ByteTag ZERO = new ByteTag((byte) 0);
	public static final ByteTag ONE = new ByteTag((byte) 1);

	public static ByteTag valueOf(byte v) {
		// Makes a new instance on each call; the game caches every byte value.
		return new ByteTag(v);
	}

	/** Booleans are the two shared instances, so codecs can tell them from plain bytes. */
	public static ByteTag valueOf(boolean v) {
		return v ? ONE : ZERO;
	}

	@Override
	public byte getId() {
		return TAG_BYTE;
	}

	@Override
	public ByteTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeByte(value);
	}

	@Override
	public Number box() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + "b";
	}
}
