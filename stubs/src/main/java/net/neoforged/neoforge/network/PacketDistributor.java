// Stand-in for the loader's class net.neoforged.neoforge.network.PacketDistributor, written from the mod's calls.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * Sends payloads. Every sent payload is recorded in {@link #SENT}; a payload for the player whose
 * client runs in this process reaches the client handler at once, and one sent to the server
 * reaches the server handler with the logged-in player as sender.
 */
public final class PacketDistributor {
	/** Target null = sent to the server. */
	public record Sent(ServerPlayer target, CustomPacketPayload payload) {
	}

	/**
	 * Unlike the loader's class, every payload given to a send method is appended here with its
	 * target (null when bound for the server), even when no handler is registered for it.
	 */
	public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		toServer(payload);
		for (CustomPacketPayload p : payloads)
			toServer(p);
	}

	private static void toServer(CustomPacketPayload payload) {
		SENT.add(new Sent(null, payload));
		// Nothing goes over a network: the server handler runs at once, on the caller's thread,
		// with the in-process client's player as sender.
		NetworkRegistry.deliverToServer(Main.player(), payload);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		toPlayer(player, payload);
		for (CustomPacketPayload p : payloads)
			toPlayer(player, p);
	}

	private static void toPlayer(ServerPlayer player, CustomPacketPayload payload) {
		SENT.add(new Sent(player, payload));
		ServerPlayer client = Main.player();
		// The client handler runs at once only when the target is the in-process client's player
		// or no such player exists; a payload for any other player is recorded in SENT but never
		// handled.
		if (client == null || client == player)
			NetworkRegistry.deliverToClient(payload);
	}

	public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer p : new ArrayList<>(level.players()))
			sendToPlayer(p, payload, payloads);
	}

	public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		for (ServerPlayer p : new ArrayList<>(level.players()))
			if (p != excluded && p.distanceToSqr(x, y, z) < radius * radius)
				sendToPlayer(p, payload, payloads);
	}

	public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		MinecraftServer server = Main.server();
		if (server == null)
			return;
		for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers()))
			sendToPlayer(p, payload, payloads);
	}

	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		// Every player in the entity's level except the entity itself gets the payload, not only
		// the players tracking it as in the loader.
		if (entity.level() instanceof ServerLevel level)
			for (ServerPlayer p : new ArrayList<>(level.players()))
				if (p != entity)
					sendToPlayer(p, payload, payloads);
	}

	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		sendToPlayersTrackingEntity(entity, payload, payloads);
		if (entity instanceof ServerPlayer sp)
			sendToPlayer(sp, payload, payloads);
	}
}
