// Stand-in for the game's class net.minecraft.core.component.DataComponentPatch, written from the mod's calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Collections.emptyMap());
	// a present value = set, Optional.empty() = removed
	private final Map<DataComponentType<?>, Optional<?>> changes;

	public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
		this.changes = changes;
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
		return (Optional<? extends T>) changes.get(type);
	}

	public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
		return Collections.unmodifiableSet(changes.entrySet());
	}

	public Map<DataComponentType<?>, Optional<?>> asMap() {
		return Collections.unmodifiableMap(changes);
	}

	public int size() {
		return changes.size();
	}

	public boolean isEmpty() {
		return changes.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataComponentPatch p && changes.equals(p.changes);
	}

	@Override
	public int hashCode() {
		return changes.hashCode();
	}

	@Override
	public String toString() {
		return "DataComponentPatch" + changes;
	}

	public static class Builder {
		private final Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			changes.put(type, Optional.of(value));
			return this;
		}

		public <T> Builder remove(DataComponentType<T> type) {
			changes.put(type, Optional.empty());
			return this;
		}

		public DataComponentPatch build() {
			return changes.isEmpty() ? EMPTY : new DataComponentPatch(new LinkedHashMap<>(changes));
		}
	}
}
