// Stand-in for the game's class net.minecraft.nbt.LongTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements NumericTag {
	public static LongTag valueOf(long v) {
		return new LongTag(v);
	}

	@Override
	public byte getId() {
		return TAG_LONG;
	}

	@Override
	public LongTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeLong(value);
	}

	@Override
	public Number box() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + "L";
	}
}
