// Stand-in for the game's class net.minecraft.nbt.CompoundTag, written from the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags;

	public CompoundTag() {
		// Entries keep insertion order here, so write, toString and entrySet list keys in the
		// order they were put; the game's CompoundTag is backed by a HashMap, whose iteration
		// order is not insertion order.
		this(new LinkedHashMap<>());
	}

	protected CompoundTag(Map<String, Tag> tags) {
		this.tags = tags;
	}

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	@Override
	public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			out.writeByte(e.getValue().getId());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(TAG_END);
	}

	@Override
	public Optional<CompoundTag> asCompound() {
		return Optional.of(this);
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	public Set<String> getAllKeys() {
		return tags.keySet();
	}

	public Set<Map.Entry<String, Tag>> entrySet() {
		return tags.entrySet();
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public Tag put(String key, Tag value) {
		if (value == null)
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		return tags.put(key, value);
	}

	public void putByte(String key, byte v) {
		tags.put(key, ByteTag.valueOf(v));
	}

	public void putShort(String key, short v) {
		tags.put(key, ShortTag.valueOf(v));
	}

	public void putInt(String key, int v) {
		tags.put(key, IntTag.valueOf(v));
	}

	public void putLong(String key, long v) {
		tags.put(key, LongTag.valueOf(v));
	}

	public void putFloat(String key, float v) {
		tags.put(key, FloatTag.valueOf(v));
	}

	public void putDouble(String key, double v) {
		tags.put(key, DoubleTag.valueOf(v));
	}

	public void putString(String key, String v) {
		tags.put(key, StringTag.valueOf(v));
	}

	public void putByteArray(String key, byte[] v) {
		tags.put(key, new ByteArrayTag(v));
	}

	public void putIntArray(String key, int[] v) {
		tags.put(key, new IntArrayTag(v));
	}

	public void putIntArray(String key, java.util.List<Integer> v) {
		tags.put(key, new IntArrayTag(v.stream().mapToInt(Integer::intValue).toArray()));
	}

	public void putLongArray(String key, long[] v) {
		tags.put(key, new LongArrayTag(v));
	}

	public void putBoolean(String key, boolean v) {
		tags.put(key, ByteTag.valueOf(v));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public boolean contains(String key, int type) {
		Tag t = tags.get(key);
		if (t == null)
			return false;
		if (t.getId() == type)
			return true;
		return type == 99 && t instanceof NumericTag;
	}

	public byte getTagType(String key) {
		Tag t = tags.get(key);
		return t == null ? TAG_END : t.getId();
	}

	private Optional<Tag> opt(String key) {
		return Optional.ofNullable(tags.get(key));
	}

	public Optional<Byte> getByte(String key) {
		return opt(key).flatMap(Tag::asByte);
	}

	public Optional<Short> getShort(String key) {
		return opt(key).flatMap(Tag::asShort);
	}

	public Optional<Integer> getInt(String key) {
		return opt(key).flatMap(Tag::asInt);
	}

	public Optional<Long> getLong(String key) {
		return opt(key).flatMap(Tag::asLong);
	}

	public Optional<Float> getFloat(String key) {
		return opt(key).flatMap(Tag::asFloat);
	}

	public Optional<Double> getDouble(String key) {
		return opt(key).flatMap(Tag::asDouble);
	}

	public Optional<Boolean> getBoolean(String key) {
		return opt(key).flatMap(Tag::asBoolean);
	}

	public Optional<String> getString(String key) {
		return opt(key).flatMap(Tag::asString);
	}

	public Optional<byte[]> getByteArray(String key) {
		return opt(key).flatMap(Tag::asByteArray);
	}

	public Optional<int[]> getIntArray(String key) {
		return opt(key).flatMap(Tag::asIntArray);
	}

	public Optional<long[]> getLongArray(String key) {
		return opt(key).flatMap(Tag::asLongArray);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return opt(key).flatMap(Tag::asCompound);
	}

	public Optional<ListTag> getList(String key) {
		return opt(key).flatMap(Tag::asList);
	}

	public byte getByteOr(String key, byte d) {
		return getByte(key).orElse(d);
	}

	public short getShortOr(String key, short d) {
		return getShort(key).orElse(d);
	}

	public int getIntOr(String key, int d) {
		return getInt(key).orElse(d);
	}

	public long getLongOr(String key, long d) {
		return getLong(key).orElse(d);
	}

	public float getFloatOr(String key, float d) {
		return getFloat(key).orElse(d);
	}

	public double getDoubleOr(String key, double d) {
		return getDouble(key).orElse(d);
	}

	public boolean getBooleanOr(String key, boolean d) {
		return getBoolean(key).orElse(d);
	}

	public String getStringOr(String key, String d) {
		return getString(key).orElse(d);
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return getCompound(key).orElseGet(CompoundTag::new);
	}

	public ListTag getListOrEmpty(String key) {
		return getList(key).orElseGet(ListTag::new);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	@Override
	public CompoundTag copy() {
		Map<String, Tag> m = new LinkedHashMap<>();
		for (Map.Entry<String, Tag> e : tags.entrySet())
			m.put(e.getKey(), e.getValue().copy());
		return new CompoundTag(m);
	}

	public CompoundTag shallowCopy() {
		return new CompoundTag(new LinkedHashMap<>(tags));
	}

	/** Copies every entry of {@code other} into this tag; nested compounds are merged. */
	public CompoundTag merge(CompoundTag other) {
		for (String k : other.tags.keySet()) {
			Tag t = other.tags.get(k);
			if (t instanceof CompoundTag oc && tags.get(k) instanceof CompoundTag mine)
				mine.merge(oc);
			else
				tags.put(k, t.copy());
		}
		return this;
	}

	public <T> void store(String key, com.mojang.serialization.Codec<T> codec, T value) {
		put(key, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow());
	}

	public <T> Optional<T> read(String key, com.mojang.serialization.Codec<T> codec) {
		Tag t = tags.get(key);
		return t == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, t).result();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof CompoundTag c && tags.equals(c.tags));
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			if (!first)
				sb.append(',');
			first = false;
			String k = e.getKey();
			sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
