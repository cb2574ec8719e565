// Stand-in for the loader's class net.neoforged.bus.api.IEventBus, written from the mod's calls.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
	<T extends Event> T post(T event);

	<T extends Event> void addListener(Consumer<T> listener);

	<T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

	<T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> listener);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

	void register(Object target);

	void unregister(Object target);

	void start();
}
