// Stand-in for the game's class net.minecraft.nbt.FloatTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float v) {
		return new FloatTag(v);
	}

	@Override
	public byte getId() {
		return TAG_FLOAT;
	}

	@Override
	public FloatTag copy() {
		return this;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeFloat(value);
	}

	@Override
	public Number box() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value) + "f";
	}
}
