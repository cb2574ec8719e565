// Stand-in for the loader's class net.neoforged.bus.api.ICancellableEvent, written from the mod's calls.
package net.neoforged.bus.api;

public interface ICancellableEvent {
	default void setCanceled(boolean canceled) {
		((Event) this).setCanceledInternal(canceled);
	}

	default boolean isCanceled() {
		return ((Event) this).isCanceledInternal();
	}
}
