// Stand-in for the game's class net.minecraft.core.HolderGetter, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);

	default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
		return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
	}

	/**
	 * Empty unless overridden, so getOrThrow with a tag always throws, while the game's registries
	 * return their known tags.
	 */
	default Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
		return Optional.empty();
	}

	default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
		return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag));
	}

	interface Provider {
		<T> Optional<? extends HolderGetter<T>> lookupGetter(ResourceKey<? extends Registry<? extends T>> registryKey);
	}
}
