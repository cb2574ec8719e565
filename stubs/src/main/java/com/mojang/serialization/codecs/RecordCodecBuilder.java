// Stand-in for the game's class com.mojang.serialization.codecs.RecordCodecBuilder, written from the mod's calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record codec (its map codec and the getter that reads it from the object), or, after
 * {@code group(...).apply(...)}, the whole record.
 */
public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, String name, Codec<F> fieldCodec) {
		return of(getter, fieldCodec.fieldOf(name));
	}

	public static <O, F> RecordCodecBuilder<O, F> point(F value) {
		return of(o -> value, MapCodec.unit(value));
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> whole = builder.apply(new Instance<>());
		return whole.codec.codec();
	}

	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> whole = builder.apply(new Instance<>());
		return whole.codec;
	}

	public static <O> Instance<O> instance() {
		return new Instance<>();
	}

	/**
	 * Decoding stops at the first field that throws, so only that field's message reaches the
	 * caller, whereas the game's builder gathers the errors of all failing fields.
	 */
	private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
		MapCodec<O> whole = new MapCodec<>() {
			@Override
			@SuppressWarnings({"unchecked", "rawtypes"})
			public void encode(O value, JsonObject into) {
				for (RecordCodecBuilder f : fields)
					f.codec.encode(f.getter.apply(value), into);
			}

			@Override
			public O decode(JsonObject from) {
				Object[] values = new Object[fields.size()];
				for (int i = 0; i < values.length; i++)
					values[i] = fields.get(i).codec.decode(from);
				return constructor.apply(values);
			}
		};
		return new RecordCodecBuilder<>(o -> o, whole);
	}

	/**
	 * Groups here go up to six fields, while the game's Instance has group overloads for up to
	 * sixteen.
	 */
	public static final class Instance<O> {
		public <A> RecordCodecBuilder<O, A> point(A value) {
			return RecordCodecBuilder.point(value);
		}

		public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
			return new P1<>(t1);
		}

		public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
			return new P2<>(t1, t2);
		}

		public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
			return new P3<>(t1, t2, t3);
		}

		public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
			return new P4<>(t1, t2, t3, t4);
		}

		public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
			return new P5<>(t1, t2, t3, t4, t5);
		}

		public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
			return new P6<>(t1, t2, t3, t4, t5, t6);
		}

	}

	public static final class P1<O, T1> {
		private final RecordCodecBuilder<O, T1> t1;

		P1(RecordCodecBuilder<O, T1> t1) {
			this.t1 = t1;
		}

		/**
		 * The instance argument is ignored, since Instance holds no state in this stub, while the
		 * game's apply uses it to combine the field codecs.
		 */
		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
			return build(List.of(t1), v -> function.apply((T1) v[0]));
		}
	}

	public static final class P2<O, T1, T2> {
		private final RecordCodecBuilder<O, T1> t1;
		private final RecordCodecBuilder<O, T2> t2;

		P2(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
			this.t1 = t1;
			this.t2 = t2;
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
			return build(List.of(t1, t2), v -> function.apply((T1) v[0], (T2) v[1]));
		}
	}

	public static final class P3<O, T1, T2, T3> {
		private final RecordCodecBuilder<O, T1> t1;
		private final RecordCodecBuilder<O, T2> t2;
		private final RecordCodecBuilder<O, T3> t3;

		P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> function) {
			return build(List.of(t1, t2, t3), v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2]));
		}
	}

	public static final class P4<O, T1, T2, T3, T4> {
		private final RecordCodecBuilder<O, T1> t1;
		private final RecordCodecBuilder<O, T2> t2;
		private final RecordCodecBuilder<O, T3> t3;
		private final RecordCodecBuilder<O, T4> t4;

		P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
			return build(List.of(t1, t2, t3, t4), v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
		}
	}

	public static final class P5<O, T1, T2, T3, T4, T5> {
		private final RecordCodecBuilder<O, T1> t1;
		private final RecordCodecBuilder<O, T2> t2;
		private final RecordCodecBuilder<O, T3> t3;
		private final RecordCodecBuilder<O, T4> t4;
		private final RecordCodecBuilder<O, T5> t5;

		P5(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
			this.t5 = t5;
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> function) {
			return build(List.of(t1, t2, t3, t4, t5), v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
		}
	}

	public static final class P6<O, T1, T2, T3, T4, T5, T6> {
		private final RecordCodecBuilder<O, T1> t1;
		private final RecordCodecBuilder<O, T2> t2;
		private final RecordCodecBuilder<O, T3> t3;
		private final RecordCodecBuilder<O, T4> t4;
		private final RecordCodecBuilder<O, T5> t5;
		private final RecordCodecBuilder<O, T6> t6;

		P6(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.t4 = t4;
			this.t5 = t5;
			this.t6 = t6;
		}

		@SuppressWarnings("unchecked")
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> function) {
			return build(List.of(t1, t2, t3, t4, t5, t6), v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
		}
	}

}
