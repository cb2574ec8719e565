// Stand-in for the game's class net.minecraft.network.codec.StreamCodec, written from the mod's calls.
package net.minecraft.network.codec;

import java.util.function.Function;
import java.util.function.Supplier;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
	static <B, V> StreamCodec<B, V> of(final StreamEncoder<B, V> encoder, final StreamDecoder<B, V> decoder) {
		return new StreamCodec<>() {
			@Override
			public V decode(B buf) {
				return decoder.decode(buf);
			}

			@Override
			public void encode(B buf, V value) {
				encoder.encode(buf, value);
			}
		};
	}

	static <B, V> StreamCodec<B, V> ofMember(final StreamMemberEncoder<B, V> encoder, final StreamDecoder<B, V> decoder) {
		return of((buf, v) -> encoder.encode(v, buf), decoder);
	}

	static <B, V> StreamCodec<B, V> unit(final V instance) {
		return of((buf, v) -> {
			if (!v.equals(instance))
				throw new IllegalStateException("Can't encode '" + v + "', expected '" + instance + "'");
		}, buf -> instance);
	}

	default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
		return operation.apply(this);
	}

	default <O> StreamCodec<B, O> map(final Function<? super V, ? extends O> to, final Function<? super O, ? extends V> from) {
		final StreamCodec<B, V> self = this;
		return of((buf, o) -> self.encode(buf, from.apply(o)), buf -> to.apply(self.decode(buf)));
	}

	default <O extends io.netty.buffer.ByteBuf> StreamCodec<O, V> mapStream(final Function<O, ? extends B> fn) {
		final StreamCodec<B, V> self = this;
		return of((buf, v) -> self.encode(fn.apply(buf), v), buf -> self.decode(fn.apply(buf)));
	}

	@SuppressWarnings("unchecked")
	default <S extends B> StreamCodec<S, V> cast() {
		return (StreamCodec<S, V>) this;
	}

	static <B, V> StreamCodec<B, V> recursive(final java.util.function.UnaryOperator<StreamCodec<B, V>> fn) {
		final Object[] holder = new Object[1];
		@SuppressWarnings("unchecked")
		StreamCodec<B, V> lazy = of((buf, v) -> ((StreamCodec<B, V>) holder[0]).encode(buf, v), buf -> ((StreamCodec<B, V>) holder[0]).decode(buf));
		// The game's recursive calls fn lazily, on the first encode or decode, but this stub calls
		// fn at once, before it returns the codec.
		holder[0] = fn.apply(lazy);
		return lazy;
	}

	@FunctionalInterface
	interface CodecOperation<B, S, T> {
		StreamCodec<B, T> apply(StreamCodec<B, S> codec);
	}

	static <B, C, T1> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final Function<T1, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				return to.apply(v1);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
			}
		};
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final StreamCodec<? super B, T2> c2, final Function<C, T2> g2,
			final java.util.function.BiFunction<T1, T2, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				T2 v2 = c2.decode(buf);
				return to.apply(v1, v2);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
			}
		};
	}

	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final StreamCodec<? super B, T2> c2, final Function<C, T2> g2,
			final StreamCodec<? super B, T3> c3, final Function<C, T3> g3,
			final Function3<T1, T2, T3, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				T2 v2 = c2.decode(buf);
				T3 v3 = c3.decode(buf);
				return to.apply(v1, v2, v3);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
				c3.encode(buf, g3.apply(value));
			}
		};
	}

	static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final StreamCodec<? super B, T2> c2, final Function<C, T2> g2,
			final StreamCodec<? super B, T3> c3, final Function<C, T3> g3,
			final StreamCodec<? super B, T4> c4, final Function<C, T4> g4,
			final Function4<T1, T2, T3, T4, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				T2 v2 = c2.decode(buf);
				T3 v3 = c3.decode(buf);
				T4 v4 = c4.decode(buf);
				return to.apply(v1, v2, v3, v4);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
				c3.encode(buf, g3.apply(value));
				c4.encode(buf, g4.apply(value));
			}
		};
	}

	static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final StreamCodec<? super B, T2> c2, final Function<C, T2> g2,
			final StreamCodec<? super B, T3> c3, final Function<C, T3> g3,
			final StreamCodec<? super B, T4> c4, final Function<C, T4> g4,
			final StreamCodec<? super B, T5> c5, final Function<C, T5> g5,
			final Function5<T1, T2, T3, T4, T5, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				T2 v2 = c2.decode(buf);
				T3 v3 = c3.decode(buf);
				T4 v4 = c4.decode(buf);
				T5 v5 = c5.decode(buf);
				return to.apply(v1, v2, v3, v4, v5);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
				c3.encode(buf, g3.apply(value));
				c4.encode(buf, g4.apply(value));
				c5.encode(buf, g5.apply(value));
			}
		};
	}

	static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
			final StreamCodec<? super B, T1> c1, final Function<C, T1> g1,
			final StreamCodec<? super B, T2> c2, final Function<C, T2> g2,
			final StreamCodec<? super B, T3> c3, final Function<C, T3> g3,
			final StreamCodec<? super B, T4> c4, final Function<C, T4> g4,
			final StreamCodec<? super B, T5> c5, final Function<C, T5> g5,
			final StreamCodec<? super B, T6> c6, final Function<C, T6> g6,
			final Function6<T1, T2, T3, T4, T5, T6, C> to) {
		return new StreamCodec<>() {
			@Override
			public C decode(B buf) {
				T1 v1 = c1.decode(buf);
				T2 v2 = c2.decode(buf);
				T3 v3 = c3.decode(buf);
				T4 v4 = c4.decode(buf);
				T5 v5 = c5.decode(buf);
				T6 v6 = c6.decode(buf);
				return to.apply(v1, v2, v3, v4, v5, v6);
			}

			@Override
			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
				c3.encode(buf, g3.apply(value));
				c4.encode(buf, g4.apply(value));
				c5.encode(buf, g5.apply(value));
				c6.encode(buf, g6.apply(value));
			}
		};
	}

	@FunctionalInterface
	interface Function3<T1, T2, T3, R> {
		R apply(T1 t1, T2 t2, T3 t3);
	}

	@FunctionalInterface
	interface Function4<T1, T2, T3, T4, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4);
	}

	@FunctionalInterface
	interface Function5<T1, T2, T3, T4, T5, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
	}

	@FunctionalInterface
	interface Function6<T1, T2, T3, T4, T5, T6, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
	}
}
