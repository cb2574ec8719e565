// Stand-in for the game's class net.minecraft.nbt.NbtOps, written from the mod's calls.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DynamicOps;
import java.util.Map;

/** NBT as a codec format: the stand-in's codecs work on JSON trees, this converts between them and tags. */
public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	protected NbtOps() {
	}

	@Override
	public Tag fromJson(JsonElement json) {
		if (json == null || json.isJsonNull())
			return EndTag.INSTANCE;
		if (json.isJsonObject()) {
			CompoundTag c = new CompoundTag();
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
				Tag t = fromJson(e.getValue());
				if (t != EndTag.INSTANCE)
					c.put(e.getKey(), t);
			}
			return c;
		}
		if (json.isJsonArray()) {
			ListTag l = new ListTag();
			for (JsonElement e : json.getAsJsonArray())
				l.add(fromJson(e));
			return l;
		}
		JsonPrimitive p = json.getAsJsonPrimitive();
		if (p.isBoolean())
			return ByteTag.valueOf(p.getAsBoolean());
		if (p.isString())
			return StringTag.valueOf(p.getAsString());
		Number n = p.getAsNumber();
		if (n instanceof Byte b)
			return ByteTag.valueOf(b);
		if (n instanceof Short s)
			return ShortTag.valueOf(s);
		if (n instanceof Integer i)
			return IntTag.valueOf(i);
		if (n instanceof Long l)
			return LongTag.valueOf(l);
		if (n instanceof Float f)
			return FloatTag.valueOf(f);
		if (n instanceof Double d)
			return DoubleTag.valueOf(d);
		String s = n.toString();
		if (s.contains(".") || s.contains("e") || s.contains("E"))
			return DoubleTag.valueOf(n.doubleValue());
		long v = n.longValue();
		return v == (int) v ? IntTag.valueOf((int) v) : LongTag.valueOf(v);
	}

	@Override
	public JsonElement toJson(Tag tag) {
		if (tag == null || tag instanceof EndTag)
			return JsonNull.INSTANCE;
		if (tag instanceof CompoundTag c) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, Tag> e : c.entrySet())
				o.add(e.getKey(), toJson(e.getValue()));
			return o;
		}
		if (tag instanceof ListTag l) {
			JsonArray a = new JsonArray();
			for (Tag t : l)
				a.add(toJson(t));
			return a;
		}
		if (tag instanceof StringTag s)
			return new JsonPrimitive(s.value());
		// The shared ONE and ZERO tags become JSON booleans here; the game's NbtOps turns every
		// byte tag into a number, so true comes out as 1.
		if (tag == ByteTag.ONE || tag == ByteTag.ZERO)
			return new JsonPrimitive(tag == ByteTag.ONE);
		if (tag instanceof NumericTag n)
			return new JsonPrimitive(n.box());
		if (tag instanceof IntArrayTag ia) {
			JsonArray a = new JsonArray();
			for (int v : ia.getAsArray())
				a.add(v);
			return a;
		}
		if (tag instanceof LongArrayTag la) {
			JsonArray a = new JsonArray();
			for (long v : la.getAsArray())
				a.add(v);
			return a;
		}
		if (tag instanceof ByteArrayTag ba) {
			JsonArray a = new JsonArray();
			for (byte v : ba.getAsArray())
				a.add(v);
			return a;
		}
		return JsonNull.INSTANCE;
	}

	@Override
	public Tag empty() {
		return EndTag.INSTANCE;
	}
}
