// Stand-in for the game's class net.minecraft.core.RegistryAccess, written from the mod's calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	<E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey);

	@Override
	default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
		return this.<E>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
	}

	Stream<RegistryEntry<?>> registries();

	/**
	 * Wraps the registries as they are without freezing them, so they stay writable, unlike the
	 * game, which freezes each registry.
	 */
	default Frozen freeze() {
		return this instanceof Frozen f ? f : new ImmutableRegistryAccess(registries().<Registry<?>>map(RegistryEntry::value).toList());
	}

	/** The built-in registries plus the stand-in's data-driven ones (biomes, damage types, enchantments, dimensions…). */
	static Frozen builtin() {
		return net.minecraft.core.registries.BuiltInRegistries.access();
	}

	Frozen EMPTY = new ImmutableRegistryAccess(java.util.List.of());

	record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
	}

	interface Frozen extends RegistryAccess {
	}

	class ImmutableRegistryAccess implements Frozen {
		private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

		public ImmutableRegistryAccess(java.util.List<? extends Registry<?>> list) {
			for (Registry<?> r : list)
				registries.put(r.key(), r);
		}

		public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> map) {
			registries.putAll(map);
		}

		@SuppressWarnings("unchecked")
		@Override
		public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> registryKey) {
			return Optional.ofNullable((Registry<E>) registries.get(registryKey));
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public Stream<RegistryEntry<?>> registries() {
			return registries.values().stream().map(r -> new RegistryEntry(r.key(), r));
		}

		@Override
		public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
			return registries.values().stream().map(r -> (ResourceKey<? extends Registry<?>>) r.key());
		}
	}
}
