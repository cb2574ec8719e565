// Stand-in for the game's class net.minecraft.nbt.ByteArrayTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

public final class ByteArrayTag implements Tag {
	private byte[] data;

	public ByteArrayTag(byte[] data) {
		this.data = data;
	}

	public byte[] getAsArray() {
		return data;
	}

	public int size() {
		return data.length;
	}

	@Override
	public byte getId() {
		return TAG_BYTE_ARRAY;
	}

	@Override
	public ByteArrayTag copy() {
		return new ByteArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(data.length);
		for (byte v : data)
			out.writeByte(v);
	}

	@Override
	public Optional<byte[]> asByteArray() {
		return Optional.of(data);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof ByteArrayTag t && Arrays.equals(data, t.data));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		// Prints the Arrays.toString form such as [1, 2], unlike the game, whose toString gives
		// SNBT such as [B;1B,2B].
		return Arrays.toString(data);
	}
}
