// Stand-in for the game's class net.minecraft.core.MappedRegistry, written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Object &lt;-&gt; id both ways. Optional extras of the stand-in: a default id (answers unknown look-ups,
 * like the game's defaulted registries of blocks and items), a synthesiser (makes and registers a value for
 * an unknown id, used for sound events), a "lenient" mode (get(key) hands out an unbound reference for a
 * key not registered yet; it is bound when the value is registered: used by data-driven registries).
 */
public class MappedRegistry<T> implements WritableRegistry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();
	private final Map<T, Integer> toId = new IdentityHashMap<>();
	private ResourceLocation defaultId;
	private Function<ResourceLocation, T> synthesiser;
	private boolean lenient;
	private Runnable bootstrap;
	private boolean inSynth;

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/**
	 * The lifecycle argument is ignored here, so a registry made this way behaves just like one
	 * made with the key alone.
	 */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, Object lifecycle) {
		this(key);
	}

	public MappedRegistry<T> withDefault(ResourceLocation id) {
		this.defaultId = id;
		return this;
	}

	public MappedRegistry<T> withSynthesiser(Function<ResourceLocation, T> synthesiser) {
		this.synthesiser = synthesiser;
		return this;
	}

	public MappedRegistry<T> lenient() {
		this.lenient = true;
		return this;
	}

	/** Run once before the first look-up that misses (loads the vanilla constant classes). */
	public MappedRegistry<T> withBootstrap(Runnable bootstrap) {
		this.bootstrap = bootstrap;
		return this;
	}

	private void bootstrapOnce() {
		Runnable b = bootstrap;
		if (b != null)
			b.run();
	}

	/** The value registered under this id, with no bootstrap, default or synthesis. */
	public synchronized T getRaw(ResourceLocation id) {
		Holder.Reference<T> ref = byLocation.get(id);
		return ref != null && ref.isBound() ? ref.value() : null;
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
		Holder.Reference<T> ref = byLocation.get(k.location());
		if (ref != null && ref.isBound() && ref.value() != value)
			throw new IllegalStateException("Duplicate registration for " + k + " in " + key.location());
		if (ref == null) {
			ref = new Holder.Reference<>(k, value);
			byLocation.put(k.location(), ref);
		} else
			ref.bindValue(value);
		if (value != null && !byValue.containsKey(value)) {
			byValue.put(value, ref);
			toId.put(value, byId.size());
			byId.add(value);
		}
		return ref;
	}

	public Holder.Reference<T> register(ResourceKey<T> k, T value) {
		return register(k, value, RegistrationInfo.BUILT_IN);
	}

	public Holder.Reference<T> register(ResourceLocation id, T value) {
		return register(ResourceKey.create(key, id), value, RegistrationInfo.BUILT_IN);
	}

	private Holder.Reference<T> find(ResourceLocation id) {
		Holder.Reference<T> ref = byLocation.get(id);
		if ((ref == null || !ref.isBound()) && bootstrap != null) {
			bootstrapOnce();
			ref = byLocation.get(id);
		}
		if ((ref == null || !ref.isBound()) && synthesiser != null && !inSynth) {
			inSynth = true;
			try {
				T v = synthesiser.apply(id);
				if (v != null) {
					ref = byLocation.get(id);
					if (ref == null || !ref.isBound())
						ref = register(ResourceKey.create(key, id), v);
				}
			} finally {
				inSynth = false;
			}
		}
		return ref != null && ref.isBound() ? ref : null;
	}

	private Holder.Reference<T> findOrDefault(ResourceLocation id) {
		Holder.Reference<T> ref = find(id);
		if (ref == null && defaultId != null)
			ref = find(defaultId);
		return ref;
	}

	@Override
	public ResourceLocation getKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		if (ref == null && bootstrap != null) {
			bootstrapOnce();
			ref = byValue.get(value);
		}
		return ref == null ? (defaultId != null ? defaultId : null) : ref.key().location();
	}

	@Override
	public Optional<ResourceKey<T>> getResourceKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		if (ref == null && bootstrap != null) {
			bootstrapOnce();
			ref = byValue.get(value);
		}
		return ref == null ? Optional.empty() : Optional.of(ref.key());
	}

	@Override
	public int getId(T value) {
		Integer i = toId.get(value);
		return i == null ? -1 : i;
	}

	@Override
	public T byId(int id) {
		bootstrapOnce();
		return id >= 0 && id < byId.size() ? byId.get(id) : null;
	}

	@Override
	public T getValue(ResourceLocation id) {
		if (id == null)
			return null;
		Holder.Reference<T> ref = findOrDefault(id);
		return ref == null ? null : ref.value();
	}

	@Override
	public T getValue(ResourceKey<T> k) {
		return k == null ? null : getValue(k.location());
	}

	@Override
	public Optional<T> getOptional(ResourceLocation id) {
		Holder.Reference<T> ref = id == null ? null : find(id);
		return ref == null ? Optional.empty() : Optional.of(ref.value());
	}

	@Override
	public Optional<T> getOptional(ResourceKey<T> k) {
		return k == null ? Optional.empty() : getOptional(k.location());
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceLocation id) {
		return Optional.ofNullable(find(id));
	}

	@Override
	public synchronized Optional<Holder.Reference<T>> get(ResourceKey<T> k) {
		Holder.Reference<T> ref = find(k.location());
		if (ref == null && lenient) {
			ref = byLocation.computeIfAbsent(k.location(), l -> new Holder.Reference<>(k, null));
		}
		return Optional.ofNullable(ref);
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		Holder.Reference<T> ref = byLocation.get(id);
		if (ref == null || !ref.isBound()) {
			bootstrapOnce();
			ref = byLocation.get(id);
		}
		return ref != null && ref.isBound();
	}

	@Override
	public boolean containsKey(ResourceKey<T> k) {
		return containsKey(k.location());
	}

	@Override
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		if (ref == null && bootstrap != null) {
			bootstrapOnce();
			ref = byValue.get(value);
		}
		return ref != null ? ref : Holder.direct(value);
	}

	private List<Holder.Reference<T>> bound() {
		bootstrapOnce();
		List<Holder.Reference<T>> out = new ArrayList<>();
		for (Holder.Reference<T> r : byLocation.values())
			if (r.isBound())
				out.add(r);
		return out;
	}

	@Override
	public Set<ResourceLocation> keySet() {
		Set<ResourceLocation> s = new LinkedHashSet<>();
		for (Holder.Reference<T> r : bound())
			s.add(r.key().location());
		return Collections.unmodifiableSet(s);
	}

	@Override
	public Set<ResourceKey<T>> registryKeySet() {
		Set<ResourceKey<T>> s = new LinkedHashSet<>();
		for (Holder.Reference<T> r : bound())
			s.add(r.key());
		return Collections.unmodifiableSet(s);
	}

	@Override
	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
		for (Holder.Reference<T> r : bound())
			m.put(r.key(), r.value());
		return Collections.unmodifiableSet(m.entrySet());
	}

	@Override
	public int size() {
		return bound().size();
	}

	@Override
	public boolean isEmpty() {
		return bound().isEmpty();
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return bound().stream();
	}

	@Override
	public String toString() {
		return "Registry[" + key.location() + "]";
	}
}
