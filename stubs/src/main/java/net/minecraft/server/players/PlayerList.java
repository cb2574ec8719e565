// Stand-in for the game's class net.minecraft.server.players.PlayerList, written from the mod's calls.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players logged in to the server. */
public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Set<UUID> ops = new HashSet<>();
	private int viewDistance = 10;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** Logs in an operator (as in single player) with an offline-mode id derived from the name. */
	public ServerPlayer placeNewPlayer(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		GameProfile profile = new GameProfile(id, name);
		op(profile);
		return placeNewPlayer(profile);
	}

	/**
	 * Makes the player, puts it in the overworld at (0.5, 64, 0.5) on the spawn floor and posts
	 * PlayerLoggedInEvent.
	 */
	public ServerPlayer placeNewPlayer(GameProfile profile) {
		ServerLevel level = server.overworld();
		ServerPlayer player = new ServerPlayer(server, level, profile);
		player.setPos(0.5, 64.0, 0.5);
		return placeNewPlayer(player);
	}

	/** Logs in an already made player into the level it was made for. */
	public ServerPlayer placeNewPlayer(ServerPlayer player) {
		ServerLevel level = player.level();
		players.add(player);
		level.addNewPlayer(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.level().removePlayer(player);
		players.remove(player);
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	public ServerPlayer getPlayer(UUID id) {
		for (ServerPlayer p : players)
			if (p.getUUID().equals(id))
				return p;
		return null;
	}

	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : players)
			if (p.getGameProfile().getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public int getPlayerCount() {
		return players.size();
	}

	public int getMaxPlayers() {
		// Fixed at 8 here; the game reads it from the server settings.
		return 8;
	}

	public int getViewDistance() {
		return viewDistance;
	}

	public void setViewDistance(int viewDistance) {
		this.viewDistance = viewDistance;
	}

	public int getSimulationDistance() {
		// Shares the view distance here; the game keeps a separate simulation distance.
		return viewDistance;
	}

	public void op(GameProfile profile) {
		ops.add(profile.getId());
	}

	public void deop(GameProfile profile) {
		ops.remove(profile.getId());
	}

	public boolean isOp(GameProfile profile) {
		return ops.contains(profile.getId());
	}

	public String[] getPlayerNamesArray() {
		return players.stream().map(p -> p.getGameProfile().getName()).toArray(String[]::new);
	}

	public void broadcastSystemMessage(Component message, boolean actionBar) {
		for (ServerPlayer p : players)
			p.displayClientMessage(message, actionBar);
	}
}
