// Stand-in for the game's class net.minecraft.server.level.ServerPlayer, written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * The player on the server. Whatever the game sends the player (system, chat and action-bar messages) prints to
 * standard output and is kept in {@link #receivedMessages()}; vanilla packets are kept on {@link #connection}.
 */
public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection;
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	private final List<Component> messageComponents = Collections.synchronizedList(new ArrayList<>());
	private ClientInformation clientInformation;
	private Input lastClientInput = Input.EMPTY;
	private int containerCounter;
	/**
	 * Fixed at 4 unless set, whereas the game takes a player's permission level from the server's
	 * operator list.
	 */
	private int permissionLevel = 4;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
		super(level, profile);
		this.server = server;
		this.clientInformation = info;
		this.gameMode = new ServerPlayerGameMode(this);
		this.connection = new ServerGamePacketListenerImpl(server, this);
	}

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		this(server, level, profile, ClientInformation.createDefault());
	}

	/** As in the game, the server player's level is a ServerLevel. */
	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public ServerLevel serverLevel() {
		return level();
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public ClientInformation clientInformation() {
		return clientInformation;
	}

	public void updateOptions(ClientInformation info) {
		this.clientInformation = info;
	}

	// ---- messages ----

	private void receive(Component message, String prefix) {
		String line = prefix + message.getString();
		messages.add(line);
		messageComponents.add(message);
		System.out.println(line);
	}

	@Override
	public void sendSystemMessage(Component message) {
		receive(message, "");
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		receive(message, overlay ? "[actionbar] " : "");
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		receive(message, actionBar ? "[actionbar] " : "");
	}

	public void sendChatMessage(Component message) {
		receive(message, "");
	}

	/** Every message the player got, as printed (action-bar ones prefixed with "[actionbar] "), oldest first. */
	public List<String> receivedMessages() {
		synchronized (messages) {
			return new ArrayList<>(messages);
		}
	}

	public List<Component> receivedComponents() {
		synchronized (messageComponents) {
			return new ArrayList<>(messageComponents);
		}
	}

	public void clearReceivedMessages() {
		messages.clear();
		messageComponents.clear();
	}

	// ---- game mode ----

	@Override
	public boolean isCreative() {
		return gameMode.isCreative();
	}

	@Override
	public boolean isSpectator() {
		return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
	}

	public boolean setGameMode(GameType type) {
		return gameMode.changeGameModeForPlayer(type);
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public void setPermissionLevel(int level) {
		this.permissionLevel = level;
	}

	public boolean hasPermissions(int level) {
		return permissionLevel >= level;
	}

	// ---- client input ----

	public Input getLastClientInput() {
		return lastClientInput;
	}

	public void setLastClientInput(Input input) {
		this.lastClientInput = input == null ? Input.EMPTY : input;
		setShiftKeyDown(lastClientInput.shift());
	}

	// ---- movement between levels ----

	@Override
	public void teleportTo(double x, double y, double z) {
		snapTo(x, y, z);
		connection.teleport(x, y, z, getYRot(), getXRot());
	}

	/** Moves the player, between levels too: it leaves the old level's players and joins the target's. */
	@Override
	public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
		double nx = relatives.contains(Relative.X) ? getX() + x : x;
		double ny = relatives.contains(Relative.Y) ? getY() + y : y;
		double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
		float nyr = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
		float nxr = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
		if (isSleeping()) {
			stopRiding();
		}
		if (target == serverLevel()) {
			snapTo(nx, ny, nz, nyr, nxr);
			connection.teleport(nx, ny, nz, nyr, nxr);
			return true;
		}
		ServerLevel from = serverLevel();
		stopRiding();
		from.removeEntityForTeleport(this);
		unsetRemoved();
		setLevel(target);
		snapTo(nx, ny, nz, nyr, nxr);
		target.addDuringTeleport(this);
		connection.teleport(nx, ny, nz, nyr, nxr);
		return true;
	}

	// ---- menus ----

	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null);
	}

	/** Creates the menu on the server, makes it the open container and opens the screen registered for its type on the client side. */
	@Override
	public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		if (provider == null) {
			return OptionalInt.empty();
		}
		if (containerMenu != inventoryMenu) {
			closeContainer();
		}
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		// The extra data is written into a fresh buffer and then dropped, while NeoForge sends it
		// to the client with the open-menu packet.
		if (extraData != null) {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), serverLevel().registryAccess());
			extraData.accept(buf);
		}
		this.containerMenu = menu;
		try {
			Minecraft mc = Minecraft.getInstance();
			if (mc != null) {
				MenuScreens.create(menu, getInventory(), provider.getDisplayName());
			}
		} catch (RuntimeException | LinkageError e) {
			System.out.println("[menu] no client screen for " + menu.getClass().getSimpleName() + ": " + e);
		}
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() {
		super.closeContainer();
	}

	public void doCloseContainer() {
		closeContainer();
	}

	// ---- commands ----

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(CommandSource.NULL, position(), serverLevel(), permissionLevel,
				getScoreboardName(), getDisplayName(), server, this);
	}

	// ---- life ----

	@Override
	public void die(DamageSource source) {
		if (dead) {
			return;
		}
		super.die(source);
		Entity killer = source.getEntity();
		// Prints the death line to standard output, where the game broadcasts a death message to
		// players.
		String msg = getScoreboardName() + (killer != null && killer != this ? " was slain by " + killer.getName().getString() : " died") + " (" + source.getMsgId() + ")";
		System.out.println("[death] " + msg);
	}

	@Override
	protected void tickDeath() {
		// Only counts up, while the game's player is removed from the level once deathTime reaches
		// 20.
		deathTime++;
	}

	/** Brings a dead player back in place with full health (the death screen's respawn, simplified). */
	public void respawn() {
		this.dead = false;
		this.deathTime = 0;
		setHealth(getMaxHealth());
		clearFire();
		setTicksFrozen(0);
		setAirSupply(getMaxAirSupply());
		setDeltaMovement(Vec3.ZERO);
		resetFallDistance();
		getFoodData().setFoodLevel(20);
	}

	@Override
	public void tick() {
		gameMode.tick();
		super.tick();
	}

	public boolean isChangingDimension() {
		// Always false here, whereas the game reports true while the player is changing dimension.
		return false;
	}
}
