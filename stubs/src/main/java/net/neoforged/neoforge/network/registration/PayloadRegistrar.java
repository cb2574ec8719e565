// Stand-in for the loader's class net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their handlers in {@link NetworkRegistry}. */
public class PayloadRegistrar {
	private final String version;
	/**
	 * Set by optional() but never read, and version is never compared with the other side, so this
	 * stub does no payload negotiation; optional and required payloads are handled alike.
	 */
	private boolean optional;

	public PayloadRegistrar(String version) {
		this.version = version;
	}

	public String version() {
		return version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		NetworkRegistry.register(type, reader, handler, true);
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		NetworkRegistry.register(type, reader, handler, false);
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		NetworkRegistry.register(type, reader, handler, true);
		NetworkRegistry.register(type, reader, handler, false);
		return this;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
		NetworkRegistry.register(type, reader, clientHandler, true);
		NetworkRegistry.register(type, reader, serverHandler, false);
		return this;
	}

	public PayloadRegistrar optional() {
		this.optional = true;
		return this;
	}

	public PayloadRegistrar versioned(String version) {
		return new PayloadRegistrar(version);
	}
}
