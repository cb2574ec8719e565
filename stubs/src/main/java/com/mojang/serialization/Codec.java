// Stand-in for the game's class com.mojang.serialization.Codec, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Turns values into JSON trees and back ({@link #write}/{@link #read}, which throw on bad input);
 * {@link #encodeStart}/{@link #parse} wrap them for any {@link DynamicOps}.
 */
public interface Codec<A> {
	JsonElement write(A value);

	A read(JsonElement json);

	static <A> Codec<A> of(Function<? super A, ? extends JsonElement> writer, Function<JsonElement, ? extends A> reader) {
		return new Codec<>() {
			@Override
			public JsonElement write(A value) {
				return writer.apply(value);
			}

			@Override
			public A read(JsonElement json) {
				return reader.apply(json);
			}
		};
	}

	/**
	 * BOOL reads through Gson's getAsBoolean, so a numeric primitive such as 1 reads as false,
	 * whereas the game's JsonOps reads any non-zero number as true.
	 */
	Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);
	Codec<Byte> BYTE = of(JsonPrimitive::new, JsonElement::getAsByte);
	Codec<Short> SHORT = of(JsonPrimitive::new, JsonElement::getAsShort);
	Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);
	Codec<Long> LONG = of(JsonPrimitive::new, JsonElement::getAsLong);
	Codec<Float> FLOAT = of(JsonPrimitive::new, JsonElement::getAsFloat);
	Codec<Double> DOUBLE = of(JsonPrimitive::new, JsonElement::getAsDouble);
	Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		try {
			return DataResult.success(ops.fromJson(write(value)));
		} catch (RuntimeException e) {
			return DataResult.error(() -> "Failed to encode " + value + ": " + e);
		}
	}

	/**
	 * The prefix argument is ignored and the value is encoded on its own, unlike the game's Codec,
	 * which merges the encoded value into prefix.
	 */
	default <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
		return encodeStart(ops, value);
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		try {
			return DataResult.success(read(ops.toJson(input)));
		} catch (RuntimeException e) {
			return DataResult.error(() -> "Failed to decode " + input + ": " + e);
		}
	}

	default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
		return parse(ops, input).map(a -> Pair.of(a, ops.empty()));
	}

	default Codec<List<A>> listOf() {
		return list(this);
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return of(s -> self.write(from.apply(s)), json -> to.apply(self.read(json)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> self = this;
		return of(s -> self.write(from.apply(s)), json -> to.apply(self.read(json)).getOrThrow());
	}

	default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return of(s -> self.write(from.apply(s).getOrThrow()), json -> to.apply(self.read(json)));
	}

	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return of(s -> self.write(from.apply(s).getOrThrow()), json -> to.apply(self.read(json)).getOrThrow());
	}

	default Codec<A> validate(Function<A, DataResult<A>> checker) {
		return flatXmap(checker, checker);
	}

	default MapCodec<A> fieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public void encode(A value, JsonObject into) {
				into.add(name, self.write(value));
			}

			@Override
			public A decode(JsonObject from) {
				JsonElement e = from.get(name);
				if (e == null)
					throw new IllegalArgumentException("No key " + name + " in " + from);
				return self.read(e);
			}
		};
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		Codec<A> self = this;
		return new MapCodec<>() {
			@Override
			public void encode(Optional<A> value, JsonObject into) {
				value.ifPresent(v -> into.add(name, self.write(v)));
			}

			@Override
			public Optional<A> decode(JsonObject from) {
				JsonElement e = from.get(name);
				return e == null || e.isJsonNull() ? Optional.empty() : Optional.of(self.read(e));
			}
		};
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}

	static <A> Codec<List<A>> list(Codec<A> element) {
		return of(list -> {
			JsonArray arr = new JsonArray();
			for (A a : list)
				arr.add(element.write(a));
			return arr;
		}, json -> {
			List<A> out = new ArrayList<>();
			for (JsonElement e : json.getAsJsonArray())
				out.add(element.read(e));
			return out;
		});
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return of(map -> {
			JsonObject o = new JsonObject();
			for (Map.Entry<K, V> e : map.entrySet())
				o.add(keyCodec.write(e.getKey()).getAsString(), valueCodec.write(e.getValue()));
			return o;
		}, json -> {
			Map<K, V> out = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
				out.put(keyCodec.read(new JsonPrimitive(e.getKey())), valueCodec.read(e.getValue()));
			return out;
		});
	}

	static <A> Codec<A> unit(A value) {
		return unit(() -> value);
	}

	static <A> Codec<A> unit(Supplier<A> value) {
		return of(a -> new JsonObject(), json -> value.get());
	}

	/**
	 * The supplier is called again on every write and read, while the game's lazyInitialized
	 * memoizes it so the delegate is built only once.
	 */
	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
		return of(a -> delegate.get().write(a), json -> delegate.get().read(json));
	}

	static <E> Codec<E> stringResolver(Function<E, String> toString, Function<String, E> fromString) {
		return STRING.xmap(fromString, toString);
	}

	static Codec<Integer> intRange(int min, int max) {
		return INT.validate(i -> i >= min && i <= max ? DataResult.success(i) : DataResult.error(() -> "Value " + i + " outside of range [" + min + ":" + max + "]"));
	}

	static Codec<Float> floatRange(float min, float max) {
		return FLOAT.validate(f -> f >= min && f <= max ? DataResult.success(f) : DataResult.error(() -> "Value " + f + " outside of range [" + min + ":" + max + "]"));
	}

	static Codec<Double> doubleRange(double min, double max) {
		return DOUBLE.validate(d -> d >= min && d <= max ? DataResult.success(d) : DataResult.error(() -> "Value " + d + " outside of range [" + min + ":" + max + "]"));
	}

	/** A JSON null for absent values, kept for callers that need an explicit empty tree. */
	static JsonElement nullTree() {
		return JsonNull.INSTANCE;
	}
}
