// Stand-in for the game's class net.minecraft.core.Holder, written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	boolean isBound();

	Optional<ResourceKey<T>> unwrapKey();

	Kind kind();

	default boolean is(ResourceLocation id) {
		return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
	}

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().map(k -> k.equals(key)).orElse(false);
	}

	default boolean is(Predicate<ResourceKey<T>> predicate) {
		return unwrapKey().map(predicate::test).orElse(false);
	}

	/**
	 * Membership is looked up in TagData by the key's location, not in tags bound to the holder as
	 * in the game, and a holder with no key is never in a tag.
	 */
	default boolean is(TagKey<T> tag) {
		return unwrapKey().map(k -> TagData.contains(tag, k.location())).orElse(false);
	}

	default boolean is(Holder<T> other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		Optional<ResourceKey<T>> a = unwrapKey(), b = other.unwrapKey();
		if (a.isPresent() && b.isPresent())
			return a.get().equals(b.get());
		return isBound() && other.isBound() && value() == other.value();
	}

	/**
	 * Empty for every holder, references included, unlike the game, where a bound reference lists
	 * its tags.
	 */
	default Stream<TagKey<T>> tags() {
		return Stream.empty();
	}

	default String getRegisteredName() {
		return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
	}

	default ResourceKey<T> getKey() {
		return unwrapKey().orElse(null);
	}

	static <T> Holder<T> direct(T value) {
		return new Direct<>(value);
	}

	enum Kind {
		REFERENCE, DIRECT
	}

	record Direct<T>(T value) implements Holder<T> {
		@Override
		public boolean isBound() {
			return true;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.empty();
		}

		@Override
		public Kind kind() {
			return Kind.DIRECT;
		}
	}

	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private T value;

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public static <T> Reference<T> createStandAlone(ResourceKey<T> key, T value) {
			return new Reference<>(key, value);
		}

		public ResourceKey<T> key() {
			return key;
		}

		@Override
		public T value() {
			if (value == null)
				throw new IllegalStateException("Trying to access unbound value '" + key + "'");
			return value;
		}

		public void bindValue(T value) {
			this.value = value;
		}

		@Override
		public boolean isBound() {
			return value != null;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		@Override
		public Kind kind() {
			return Kind.REFERENCE;
		}

		@Override
		public String toString() {
			return "Reference{" + key + "=" + value + "}";
		}
	}
}
