// Stand-in for the loader's class net.neoforged.neoforge.network.registration.NetworkRegistry, written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payload handlers, by payload id and direction; delivery is in-process. */
public final class NetworkRegistry {
	public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}

	private static final Map<ResourceLocation, Registration<?>> TO_CLIENT = new ConcurrentHashMap<>();
	private static final Map<ResourceLocation, Registration<?>> TO_SERVER = new ConcurrentHashMap<>();

	private NetworkRegistry() {
	}

	static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
		(toClient ? TO_CLIENT : TO_SERVER).put(type.id(), new Registration<>(type, codec, handler));
	}

	public static Registration<?> getRegistration(ResourceLocation id, boolean toClient) {
		return (toClient ? TO_CLIENT : TO_SERVER).get(id);
	}

	/** Runs the client-side handler of the payload; the context's player is the client's local player. */
	public static boolean deliverToClient(CustomPacketPayload payload) {
		Registration<?> reg = TO_CLIENT.get(payload.type().id());
		if (reg == null)
			return false;
		Player local = Minecraft.getInstance().player;
		// Delivery is a direct call on the caller's thread, and the stored codec is never applied,
		// so the handler gets the very payload object the sender built rather than a decoded copy.
		invoke(reg, payload, context(local, true));
		return true;
	}

	/** Runs the server-side handler of the payload as sent by {@code sender}. */
	public static boolean deliverToServer(ServerPlayer sender, CustomPacketPayload payload) {
		Registration<?> reg = TO_SERVER.get(payload.type().id());
		if (reg == null)
			return false;
		invoke(reg, payload, context(sender, false));
		return true;
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void invoke(Registration<T> reg, CustomPacketPayload payload, IPayloadContext ctx) {
		reg.handler().handle((T) payload, ctx);
	}

	private static IPayloadContext context(Player player, boolean clientbound) {
		return new IPayloadContext() {
			@Override
			public Player player() {
				return player;
			}

			@Override
			public boolean isClientbound() {
				return clientbound;
			}

			@Override
			public void reply(CustomPacketPayload payload) {
				if (clientbound)
					net.neoforged.neoforge.network.PacketDistributor.sendToServer(payload);
				else if (player instanceof ServerPlayer sp)
					net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(sp, payload);
			}
		};
	}
}
