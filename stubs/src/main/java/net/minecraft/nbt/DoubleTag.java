// Stand-in for the game's class net.minecraft.nbt.DoubleTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record DoubleTag(double value) implements NumericTag {
	public static DoubleTag valueOf(double v) {
		return new DoubleTag(v);
	}

	@Override
	public byte getId() {
		return TAG_DOUBLE;
	}

	@Override
	public DoubleTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeDouble(value);
	}

	@Override
	public Number box() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + "d";
	}
}
