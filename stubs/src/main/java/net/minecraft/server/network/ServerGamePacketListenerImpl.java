// Stand-in for the game's class net.minecraft.server.network.ServerGamePacketListenerImpl, written from the mod's calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection: vanilla packets sent to the client are kept in order, for tests to read. */
public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	private final MinecraftServer server;
	private final List<Packet<?>> sent = Collections.synchronizedList(new ArrayList<>());
	private boolean connected = true;

	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public void send(Packet<?> packet) {
		if (packet != null) {
			sent.add(packet);
		}
	}

	/** The packets sent so far, oldest first. */
	public List<Packet<?>> sentPackets() {
		synchronized (sent) {
			return new ArrayList<>(sent);
		}
	}

	public <P extends Packet<?>> List<P> sentPackets(Class<P> type) {
		List<P> out = new ArrayList<>();
		for (Packet<?> p : sentPackets()) {
			if (type.isInstance(p)) {
				out.add(type.cast(p));
			}
		}
		return out;
	}

	public void clearSentPackets() {
		sent.clear();
	}

	/** Pick-block: the block's clone stack goes into the selected slot, in creative only; an empty stack picks nothing. */
	public void handlePickItemFromBlock(net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket packet) {
		net.minecraft.world.level.Level level = player.level();
		net.minecraft.world.level.block.state.BlockState state = level.getBlockState(packet.pos());
		if (state.isAir() || !player.getAbilities().instabuild)
			return;
		net.minecraft.world.item.ItemStack stack = state.getBlock().getCloneItemStack(level, packet.pos(), state, packet.includeData(), player);
		if (!stack.isEmpty())
			player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public void teleport(double x, double y, double z, float yRot, float xRot) {
		// Moves the player at once and records no position packet, unlike the game.
		player.snapTo(x, y, z, yRot, xRot);
	}

	public void disconnect(Component reason) {
		connected = false;
		System.out.println("[disconnect] " + player.getScoreboardName() + ": " + reason.getString());
	}

	public boolean isAcceptingMessages() {
		return connected;
	}

	public int latency() {
		// Fixed at 0 here.
		return 0;
	}
}
