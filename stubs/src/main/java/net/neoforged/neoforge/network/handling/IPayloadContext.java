// Stand-in for the loader's class net.neoforged.neoforge.network.handling.IPayloadContext, written from the mod's calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/** Context of a received payload. Work is run at once (the stand-in has one thread per side). */
public interface IPayloadContext {
	/** The receiving side's player: the client's local player, or the sending server player. */
	Player player();

	/** True when the payload is handled on the client. */
	boolean isClientbound();

	default CompletableFuture<Void> enqueueWork(Runnable task) {
		task.run();
		return CompletableFuture.completedFuture(null);
	}

	default <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
		return CompletableFuture.completedFuture(task.get());
	}

	/** Sends a payload back to the other side. */
	void reply(CustomPacketPayload payload);

	/**
	 * Empty here; NeoForge closes the connection with this reason.
	 */
	default void disconnect(net.minecraft.network.chat.Component reason) {
	}
}
