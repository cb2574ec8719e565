// Stand-in for the loader's class net.neoforged.neoforge.registries.DeferredHolder, written from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A holder for a registry entry that exists once its registry's RegisterEvent has run. {@link #get()}
 * throws before that.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;
	private T value;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
		return create(ResourceKey.create(registryKey, valueName));
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceLocation registryName, ResourceLocation valueName) {
		return create(ResourceKey.<R>createRegistryKey(registryName), valueName);
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
		return new DeferredHolder<>(key);
	}

	/** Called by DeferredRegister when the entry is registered. */
	void bindValue(T value) {
		this.value = value;
	}

	@SuppressWarnings("unchecked")
	private T resolve() {
		if (value == null) {
			Registry<R> registry = BuiltInRegistries.registryByKey(key.<R>registryKey());
			if (registry != null) {
				R v = registry.getValue(key);
				if (v != null && registry.containsKey(key))
					value = (T) v;
			}
		}
		return value;
	}

	@Override
	public T get() {
		T v = resolve();
		if (v == null)
			throw new NullPointerException("Trying to access unbound value: " + key);
		return v;
	}

	@Override
	public R value() {
		return get();
	}

	public Optional<T> asOptional() {
		return Optional.ofNullable(resolve());
	}

	public ResourceLocation getId() {
		return key.location();
	}

	@Override
	public ResourceKey<R> getKey() {
		return key;
	}

	@Override
	public boolean isBound() {
		return resolve() != null;
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public Kind kind() {
		return Kind.REFERENCE;
	}

	@Override
	public boolean is(ResourceLocation id) {
		return key.location().equals(id);
	}

	@Override
	public boolean is(ResourceKey<R> resourceKey) {
		return key.equals(resourceKey);
	}

	@Override
	public String getRegisteredName() {
		return key.location().toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof Holder<?> h && h.kind() == Kind.REFERENCE && h.unwrapKey().map(key::equals).orElse(false));
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
