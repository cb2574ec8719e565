// Stand-in for the game's class net.minecraft.core.WritableRegistry, written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
	Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info);

	boolean isEmpty();
}
