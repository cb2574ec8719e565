// Stand-in for the game's class net.minecraft.nbt.LongArrayTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

public final class LongArrayTag implements Tag {
	private long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	public long[] getAsArray() {
		return data;
	}

	public int size() {
		return data.length;
	}

	@Override
	public byte getId() {
		return TAG_LONG_ARRAY;
	}

	@Override
	public LongArrayTag copy() {
		return new LongArrayTag(data.clone());
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeInt(data.length);
		for (long v : data)
			out.writeLong(v);
	}

	@Override
	public Optional<long[]> asLongArray() {
		return Optional.of(data);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof LongArrayTag t && Arrays.equals(data, t.data));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		// Prints the Arrays.toString form such as [1, 2], unlike the game, whose toString gives
		// SNBT such as [L;1L,2L].
		return Arrays.toString(data);
	}
}
