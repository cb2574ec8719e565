// Stand-in for the game's class net.minecraft.server.network.Filterable, written from the mod's calls.
package net.minecraft.server.network;

import java.util.Optional;
import java.util.function.Function;

public record Filterable<T>(T raw, Optional<T> filtered) {
	public static <T> Filterable<T> passThrough(T value) {
		return new Filterable<>(value, Optional.empty());
	}

	public T get(boolean useFiltered) {
		return useFiltered ? filtered.orElse(raw) : raw;
	}

	public <U> Filterable<U> map(Function<T, U> f) {
		return new Filterable<>(f.apply(raw), filtered.map(f));
	}
}
