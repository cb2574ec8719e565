// Stand-in for the game's class net.minecraft.core.HolderSet, written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	Stream<Holder<T>> stream();

	int size();

	Holder<T> get(int i);

	boolean contains(Holder<T> holder);

	@Override
	default Iterator<Holder<T>> iterator() {
		return stream().iterator();
	}

	@SafeVarargs
	static <T> HolderSet<T> direct(Holder<T>... holders) {
		return new Direct<>(List.of(holders));
	}

	static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
		return new Direct<>(new ArrayList<>(holders));
	}

	class Direct<T> implements HolderSet<T> {
		private final List<Holder<T>> list;

		Direct(List<Holder<T>> list) {
			this.list = list;
		}

		@Override
		public Stream<Holder<T>> stream() {
			return list.stream();
		}

		@Override
		public int size() {
			return list.size();
		}

		@Override
		public Holder<T> get(int i) {
			return list.get(i);
		}

		@Override
		public boolean contains(Holder<T> holder) {
			return list.contains(holder);
		}
	}

	class Named<T> implements HolderSet<T> {
		private final Registry<T> registry;
		private final TagKey<T> key;

		public Named(Registry<T> registry, TagKey<T> key) {
			this.registry = registry;
			this.key = key;
		}

		public TagKey<T> key() {
			return key;
		}

		/**
		 * Rebuilt by scanning the registry on every call, whereas the game's named set keeps a
		 * list bound to it.
		 */
		private List<Holder<T>> contents() {
			List<Holder<T>> out = new ArrayList<>();
			for (Holder.Reference<T> h : (Iterable<Holder.Reference<T>>) registry.listElements()::iterator)
				if (h.is(key))
					out.add(h);
			return out;
		}

		@Override
		public Stream<Holder<T>> stream() {
			return contents().stream();
		}

		@Override
		public int size() {
			return contents().size();
		}

		@Override
		public Holder<T> get(int i) {
			return contents().get(i);
		}

		@Override
		public boolean contains(Holder<T> holder) {
			return holder.is(key);
		}
	}
}
