// Stand-in for the game's class com.mojang.serialization.MapCodec, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;

/** Reads and writes some fields of a JSON object; {@link #codec()} makes it a codec of a whole object. */
public abstract class MapCodec<A> {
	public abstract void encode(A value, JsonObject into);

	public abstract A decode(JsonObject from);

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return Codec.of(a -> {
			JsonObject o = new JsonObject();
			self.encode(a, o);
			return o;
		}, json -> self.decode(json.getAsJsonObject()));
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			@Override
			public void encode(S value, JsonObject into) {
				self.encode(from.apply(value), into);
			}

			@Override
			public S decode(JsonObject in) {
				return to.apply(self.decode(in));
			}
		};
	}

	public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		return xmap(a -> to.apply(a).getOrThrow(), s -> from.apply(s).getOrThrow());
	}

	public MapCodec<A> validate(Function<A, DataResult<A>> checker) {
		return flatXmap(checker, checker);
	}

	public static <A> MapCodec<A> unit(A value) {
		return unit(() -> value);
	}

	public static <A> MapCodec<A> unit(Supplier<A> value) {
		return new MapCodec<>() {
			@Override
			public void encode(A a, JsonObject into) {
			}

			@Override
			public A decode(JsonObject in) {
				return value.get();
			}
		};
	}

	/** A codec of objects used as a map codec (its fields are merged into the outer object). */
	public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
		return new MapCodec<>() {
			@Override
			public void encode(A a, JsonObject into) {
				JsonElement e = codec.write(a);
				for (var entry : e.getAsJsonObject().entrySet())
					into.add(entry.getKey(), entry.getValue());
			}

			@Override
			public A decode(JsonObject in) {
				return codec.read(in);
			}
		};
	}
}
