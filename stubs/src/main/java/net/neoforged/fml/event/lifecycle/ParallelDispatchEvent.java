// Stand-in for the loader's class net.neoforged.fml.event.lifecycle.ParallelDispatchEvent, written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

/** Setup event; {@link #enqueueWork} runs the work at once, on the calling thread. */
public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
	private final ModContainer container;

	protected ParallelDispatchEvent(ModContainer container) {
		this.container = container;
	}

	protected ParallelDispatchEvent() {
		this(null);
	}

	public ModContainer getContainer() {
		return container;
	}

	public CompletableFuture<Void> enqueueWork(Runnable work) {
		// NeoForge instead queues the work for the main thread.
		work.run();
		return CompletableFuture.completedFuture(null);
	}

	public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
		return CompletableFuture.completedFuture(work.get());
	}
}
