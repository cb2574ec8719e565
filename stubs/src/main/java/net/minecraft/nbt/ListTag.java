// Stand-in for the game's class net.minecraft.nbt.ListTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list;

	public ListTag() {
		this(new ArrayList<>());
	}

	public ListTag(List<Tag> list) {
		this.list = list;
	}

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	public byte getElementType() {
		return list.isEmpty() ? TAG_END : list.get(0).getId();
	}

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeByte(getElementType());
		out.writeInt(list.size());
		for (Tag t : list)
			t.write(out);
	}

	@Override
	public Optional<ListTag> asList() {
		return Optional.of(this);
	}

	@Override
	public Tag get(int i) {
		return list.get(i);
	}

	@Override
	public Tag set(int i, Tag t) {
		return list.set(i, t);
	}

	@Override
	public void add(int i, Tag t) {
		list.add(i, t);
	}

	@Override
	public Tag remove(int i) {
		return list.remove(i);
	}

	@Override
	public int size() {
		return list.size();
	}

	public Optional<CompoundTag> getCompound(int i) {
		return i >= 0 && i < size() ? get(i).asCompound() : Optional.empty();
	}

	public CompoundTag getCompoundOrEmpty(int i) {
		return getCompound(i).orElseGet(CompoundTag::new);
	}

	public Optional<ListTag> getList(int i) {
		return i >= 0 && i < size() ? get(i).asList() : Optional.empty();
	}

	public ListTag getListOrEmpty(int i) {
		return getList(i).orElseGet(ListTag::new);
	}

	public Optional<Integer> getInt(int i) {
		return i >= 0 && i < size() ? get(i).asInt() : Optional.empty();
	}

	public int getIntOr(int i, int d) {
		return getInt(i).orElse(d);
	}

	public Optional<Double> getDouble(int i) {
		return i >= 0 && i < size() ? get(i).asDouble() : Optional.empty();
	}

	public double getDoubleOr(int i, double d) {
		return getDouble(i).orElse(d);
	}

	public Optional<Float> getFloat(int i) {
		return i >= 0 && i < size() ? get(i).asFloat() : Optional.empty();
	}

	public float getFloatOr(int i, float d) {
		return getFloat(i).orElse(d);
	}

	public Optional<String> getString(int i) {
		return i >= 0 && i < size() ? get(i).asString() : Optional.empty();
	}

	public String getStringOr(int i, String d) {
		return getString(i).orElse(d);
	}

	public Optional<int[]> getIntArray(int i) {
		return i >= 0 && i < size() ? get(i).asIntArray() : Optional.empty();
	}

	public java.util.stream.Stream<CompoundTag> compoundStream() {
		return list.stream().flatMap(t -> t.asCompound().stream());
	}

	@Override
	public ListTag copy() {
		List<Tag> l = new ArrayList<>();
		for (Tag t : list)
			l.add(t.copy());
		return new ListTag(l);
	}

	@Override
	public String toString() {
		// Elements are joined with a comma and a space, as List.toString does, whereas the game
		// prints SNBT with no space after each comma.
		return list.toString();
	}
}
