// Stand-in for the game's class net.minecraft.client.multiplayer.ClientPacketListener, written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The client's connection. A ServerboundCustomPayloadPacket goes (in-process) to the handler
 * registered for its payload with playToServer, run for the server player; every other packet is
 * only recorded in {@link #sent}.
 */
public class ClientPacketListener {
	private final Minecraft minecraft;
	private final ServerPlayer serverPlayer;
	/** Every packet sent through this connection, in order. */
	public final List<Packet<?>> sent = new ArrayList<>();

	public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
		this.minecraft = minecraft;
		this.serverPlayer = serverPlayer;
	}

	public void send(Packet<?> packet) {
		sent.add(packet);
		if (packet instanceof ServerboundCustomPayloadPacket custom)
			NetworkRegistry.deliverToServer(serverPlayer, custom.payload());
	}

	public ServerPlayer serverPlayer() {
		return serverPlayer;
	}

	public ClientLevel getLevel() {
		return minecraft.level;
	}
}
