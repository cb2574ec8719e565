// Stand-in for the game's class net.minecraft.Util, written from the mod's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class Util {
	public static final java.util.UUID NIL_UUID = new java.util.UUID(0L, 0L);

	private Util() {
	}

	public static long getMillis() {
		return getNanos() / 1000000L;
	}

	public static long getNanos() {
		return System.nanoTime();
	}

	public static long getEpochMillis() {
		return System.currentTimeMillis();
	}

	public static <T, R> Function<T, R> memoize(final Function<T, R> fn) {
		final Map<T, R> cache = new ConcurrentHashMap<>();
		return t -> {
			R r = cache.get(t);
			if (r == null) {
				r = fn.apply(t);
				if (r != null)
					cache.put(t, r);
			}
			return r;
		};
	}

	/**
	 * A null result is cached and returned later, unlike the game's memoize, whose computeIfAbsent
	 * stores nothing for null; two threads may also both call fn for one key.
	 */
	public static <T, U, R> BiFunction<T, U, R> memoize(final BiFunction<T, U, R> fn) {
		final Map<java.util.List<Object>, R> cache = new HashMap<>();
		return (t, u) -> {
			java.util.List<Object> key = java.util.Arrays.asList(t, u);
			synchronized (cache) {
				if (cache.containsKey(key))
					return cache.get(key);
			}
			R r = fn.apply(t, u);
			synchronized (cache) {
				cache.put(key, r);
			}
			return r;
		};
	}

	public static <T> T make(Supplier<T> supplier) {
		return supplier.get();
	}

	public static <T> T make(T value, Consumer<? super T> init) {
		init.accept(value);
		return value;
	}

	public static String makeDescriptionId(String type, net.minecraft.resources.ResourceLocation id) {
		return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public static <T> T getRandom(java.util.List<T> list, net.minecraft.util.RandomSource random) {
		return list.get(random.nextInt(list.size()));
	}

	public static <T> T getRandom(T[] array, net.minecraft.util.RandomSource random) {
		return array[random.nextInt(array.length)];
	}

	public static <K, V> java.util.Optional<V> lookup(Map<K, V> map, K key) {
		return java.util.Optional.ofNullable(map.get(key));
	}

	public static boolean isEqual(Object a, Object b) {
		return Objects.equals(a, b);
	}
}
