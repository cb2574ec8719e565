// Stand-in for the game's class net.minecraft.core.HolderLookup, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> extends HolderGetter<T> {
	Stream<Holder.Reference<T>> listElements();

	default Stream<ResourceKey<T>> listElementIds() {
		return listElements().map(Holder.Reference::key);
	}

	interface RegistryLookup<T> extends HolderLookup<T> {
		ResourceKey<? extends Registry<? extends T>> key();
	}

	interface Provider extends HolderGetter.Provider {
		<T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

		default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
			return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
		}

		@Override
		default <T> Optional<? extends HolderGetter<T>> lookupGetter(ResourceKey<? extends Registry<? extends T>> registryKey) {
			return lookup(registryKey);
		}

		/**
		 * Empty unless overridden, unlike the game's provider, which lists the keys of all its
		 * registries.
		 */
		default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
			return Stream.empty();
		}
	}
}
