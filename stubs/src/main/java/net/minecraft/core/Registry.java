// Stand-in for the game's class net.minecraft.core.Registry, written from the mod's calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends HolderLookup.RegistryLookup<T>, Iterable<T> {
	ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");

	@Override
	ResourceKey<? extends Registry<T>> key();

	ResourceLocation getKey(T value);

	Optional<ResourceKey<T>> getResourceKey(T value);

	int getId(T value);

	T byId(int id);

	default Optional<T> byIdOptional(int id) {
		return Optional.ofNullable(byId(id));
	}

	T getValue(ResourceLocation id);

	T getValue(ResourceKey<T> key);

	default Optional<T> getOptional(ResourceLocation id) {
		return get(id).map(Holder.Reference::value);
	}

	default Optional<T> getOptional(ResourceKey<T> key) {
		return get(key).map(Holder.Reference::value);
	}

	default T getValueOrThrow(ResourceKey<T> key) {
		T v = getValue(key);
		if (v == null)
			throw new IllegalStateException("Missing key in " + key() + ": " + key);
		return v;
	}

	Optional<Holder.Reference<T>> get(ResourceLocation id);

	@Override
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);

	default Optional<Holder.Reference<T>> get(int id) {
		T v = byId(id);
		return v == null ? Optional.empty() : getResourceKey(v).flatMap(this::get);
	}

	default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
		return get(key);
	}

	default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
		return get(id);
	}

	default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
		return getOrThrow(key);
	}

	boolean containsKey(ResourceLocation id);

	boolean containsKey(ResourceKey<T> key);

	Holder<T> wrapAsHolder(T value);

	Set<ResourceLocation> keySet();

	Set<ResourceKey<T>> registryKeySet();

	Set<Map.Entry<ResourceKey<T>, T>> entrySet();

	int size();

	default Stream<T> stream() {
		return entrySet().stream().map(Map.Entry::getValue);
	}

	@Override
	default Iterator<T> iterator() {
		return stream().iterator();
	}

	default Optional<Holder.Reference<T>> getRandom(RandomSource random) {
		java.util.List<Holder.Reference<T>> all = listElements().toList();
		return all.isEmpty() ? Optional.empty() : Optional.of(all.get(random.nextInt(all.size())));
	}

	/**
	 * Gives the first holder or null, whereas the game's method returns an Optional.
	 */
	default Holder<T> getAny() {
		return listElements().findFirst().orElse(null);
	}

	/**
	 * An unknown name decodes to null, or to the default value, rather than to an error result as
	 * in the game.
	 */
	default com.mojang.serialization.Codec<T> byNameCodec() {
		return com.mojang.serialization.Codec.STRING.xmap(s -> getValue(ResourceLocation.parse(s)), v -> String.valueOf(getKey(v)));
	}

	/**
	 * An unknown name or a holder with no key throws NoSuchElementException here, where the game's
	 * codec gives an error result.
	 */
	default com.mojang.serialization.Codec<Holder<T>> holderByNameCodec() {
		return com.mojang.serialization.Codec.STRING.xmap(s -> (Holder<T>) get(ResourceLocation.parse(s)).orElseThrow(),
				h -> h.unwrapKey().map(k -> k.location().toString()).orElseThrow());
	}

	static <T> T register(Registry<? super T> registry, String name, T value) {
		return register(registry, ResourceLocation.parse(name), value);
	}

	@SuppressWarnings("unchecked")
	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		return register(registry, ResourceKey.create((ResourceKey<? extends Registry<V>>) registry.key(), id), value);
	}

	static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
		((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
		return value;
	}

	@SuppressWarnings("unchecked")
	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
		return ((WritableRegistry<T>) registry).register(ResourceKey.create((ResourceKey<? extends Registry<T>>) registry.key(), id), value, RegistrationInfo.BUILT_IN);
	}

	static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
		return ((WritableRegistry<T>) registry).register(key, value, RegistrationInfo.BUILT_IN);
	}
}
