// Stand-in for the game's class net.minecraft.client.player.LocalPlayer, written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The client's copy of the integrated server's player (same UUID and profile). Each client tick
 * Minecraft calls {@link #syncFromServer} (dimension, position, motion, rotation, ground, gravity,
 * fall distance, tick count, hurt time, health, frozen ticks, water, sprinting, equipment: the very same
 * stacks), then {@link #clientTick} (movement keys; a jump from the ground when the jump key is held;
 * PlayerTickEvent.Pre/Post for this player), then {@link #writeBackToServer}: what the client's
 * own code changed of motion, gravity and fall distance (the client moves the player in the game)
 * is handed to the server player, and a client jump makes the server player jump too.
 */
public class LocalPlayer extends AbstractClientPlayer {
	public final ClientPacketListener connection;
	public ClientInput input = new ClientInput();
	private final Minecraft minecraft;
	private final ServerPlayer serverPlayer;
	private ClientInput lastClientInput = new ClientInput();

	private Vec3 syncedMotion = Vec3.ZERO;
	private boolean syncedNoGravity;
	private double syncedFallDistance;
	private boolean jumpedThisTick;
	private Input lastSentInput = Input.EMPTY;

	public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, ServerPlayer serverPlayer) {
		super(level, serverPlayer.getGameProfile());
		this.minecraft = minecraft;
		this.connection = connection;
		this.serverPlayer = serverPlayer;
		setUUID(serverPlayer.getUUID());
	}

	/** Stand-in only: the server player this client player mirrors. */
	public ServerPlayer serverPlayer() {
		return serverPlayer;
	}

	/** The player has one chat: a client-side message lands beside the server's (see ServerPlayer.receivedMessages). */
	@Override
	public void displayClientMessage(net.minecraft.network.chat.Component message, boolean actionBar) {
		serverPlayer.displayClientMessage(message, actionBar);
	}

	public void setClientLevel(ClientLevel level) {
		setLevel(level);
	}

	@Override
	public boolean isLocalPlayer() {
		return true;
	}

	@Override
	public boolean isCreative() {
		return serverPlayer.isCreative();
	}

	@Override
	public boolean isSpectator() {
		return serverPlayer.isSpectator();
	}

	public ClientInput getLastClientInput() {
		return lastClientInput;
	}

	public boolean isShiftKeyDown() {
		return input.shiftKeyDown || super.isShiftKeyDown();
	}

	/** Copies the server player's state onto this client player. */
	public void syncFromServer() {
		ServerPlayer sp = serverPlayer;
		this.xo = getX();
		this.yo = getY();
		this.zo = getZ();
		this.xOld = sp.xOld;
		this.yOld = sp.yOld;
		this.zOld = sp.zOld;
		setPos(sp.getX(), sp.getY(), sp.getZ());
		this.yRotO = getYRot();
		this.xRotO = getXRot();
		setYRot(sp.getYRot());
		setXRot(sp.getXRot());
		setYHeadRot(sp.getYHeadRot());
		setDeltaMovement(sp.getDeltaMovement());
		setOnGround(sp.onGround());
		setNoGravity(sp.isNoGravity());
		this.fallDistance = sp.fallDistance;
		this.tickCount = sp.tickCount;
		this.hurtTime = sp.hurtTime;
		this.hurtMarked = false;
		setHealth(sp.getHealth());
		setTicksFrozen(sp.getTicksFrozen());
		this.wasTouchingWater = sp.isInWater();
		this.wasEyeInWater = sp.isUnderWater();
		setSprinting(sp.isSprinting());
		setShiftKeyDown(sp.isShiftKeyDown());
		this.experienceLevel = sp.experienceLevel;
		this.experienceProgress = sp.experienceProgress;
		this.totalExperience = sp.totalExperience;
		getInventory().setSelectedSlot(sp.getInventory().getSelectedSlot());
		for (int i = 0; i < sp.getInventory().getNonEquipmentItems().size(); i++)
			getInventory().getNonEquipmentItems().set(i, sp.getInventory().getNonEquipmentItems().get(i));
		for (EquipmentSlot slot : EquipmentSlot.values())
			setItemSlot(slot, sp.getItemBySlot(slot));
		this.syncedMotion = getDeltaMovement();
		this.syncedNoGravity = isNoGravity();
		this.syncedFallDistance = this.fallDistance;
	}

	/** The client tick of this player: read the keys, jump if asked, PlayerTickEvent.Pre/Post. */
	public void clientTick() {
		lastClientInput = input;
		input = new ClientInput();
		input.tick(minecraft.options, minecraft.screen != null);
		jumpedThisTick = false;
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		if (input.jumping && onGround() && !isSpectator()) {
			jumpFromGround();
			jumpedThisTick = true;
		}
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	/** Hands what the client changed back to the server player (the client moves the player). */
	public void writeBackToServer() {
		ServerPlayer sp = serverPlayer;
		if (jumpedThisTick)
			sp.jumpFromGround();
		Vec3 motion = getDeltaMovement();
		if (jumpedThisTick || !motion.equals(syncedMotion)) {
			sp.setDeltaMovement(motion);
			if (this.hurtMarked)
				sp.hurtMarked = true;
		}
		if (isNoGravity() != syncedNoGravity)
			sp.setNoGravity(isNoGravity());
		if (this.fallDistance != syncedFallDistance)
			sp.fallDistance = this.fallDistance;
		// The game's player-input packet: sent when the keys change, read by the server as its last client input.
		Input keys = new Input(input.up, input.down, input.left, input.right, input.jumping, input.shiftKeyDown, input.sprinting);
		if (!keys.equals(lastSentInput)) {
			lastSentInput = keys;
			sp.setLastClientInput(keys);
		}
	}

	/** No physics on the client copy: the server player moves; only the client's tick events run here (see clientTick). */
	@Override
	public void tick() {
	}

	@Override
	public void closeContainer() {
		// Where the game sends a close packet, the server player's menu is closed directly here.
		serverPlayer.closeContainer();
		this.containerMenu = this.inventoryMenu;
		if (minecraft.screen instanceof AbstractContainerScreen<?>)
			minecraft.setScreen(null);
	}

	public void clientSideCloseContainer() {
		this.containerMenu = this.inventoryMenu;
		if (minecraft.screen instanceof AbstractContainerScreen<?>)
			minecraft.setScreen(null);
	}
}
