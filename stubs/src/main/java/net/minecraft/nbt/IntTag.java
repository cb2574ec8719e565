// Stand-in for the game's class net.minecraft.nbt.IntTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements NumericTag {
	public static IntTag valueOf(int v) {
		return new IntTag(v);
	}

	@Override
	public byte getId() {
		return TAG_INT;
	}

	@Override
	public IntTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(value);
	}

	@Override
	public Number box() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + "";
	}
}
