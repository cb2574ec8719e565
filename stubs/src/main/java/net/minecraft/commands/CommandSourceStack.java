// Stand-in for the game's class net.minecraft.commands.CommandSourceStack, written from the mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where and with which permission level; output goes to the {@link CommandSource}. */
public class CommandSourceStack {
	public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
	public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

	private final CommandSource source;
	private final Vec3 worldPosition;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String textName;
	private final Component displayName;
	private final MinecraftServer server;
	private final Entity entity;
	private final boolean silent;

	public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
		this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false);
	}

	public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity) {
		this(source, worldPosition, Vec2.ZERO, level, permissionLevel, textName, displayName, server, entity, false);
	}

	protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent) {
		this.source = source;
		this.worldPosition = worldPosition;
		this.rotation = rotation;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.textName = textName;
		this.displayName = displayName;
		this.server = server;
		this.entity = entity;
		this.silent = silent;
	}

	public CommandSourceStack withSource(CommandSource source) {
		return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
	}

	public CommandSourceStack withEntity(Entity entity) {
		return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, entity.getName().getString(), entity.getDisplayName(), server, entity, silent);
	}

	public CommandSourceStack withPosition(Vec3 pos) {
		return new CommandSourceStack(source, pos, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
	}

	public CommandSourceStack withPermission(int permissionLevel) {
		return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
	}

	public CommandSourceStack withMaximumPermission(int permissionLevel) {
		return permissionLevel <= this.permissionLevel ? this : withPermission(permissionLevel);
	}

	public CommandSourceStack withSuppressedOutput() {
		return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, true);
	}

	/**
	 * This keeps the position unchanged. The game's withLevel returns this for the same level, and
	 * otherwise scales x and z by the two dimensions' teleportation scale, so an overworld x of
	 * 800 becomes 100 in the Nether.
	 */
	public CommandSourceStack withLevel(ServerLevel level) {
		return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
	}

	public CommandSource getSource() {
		return source;
	}

	public Component getDisplayName() {
		return displayName;
	}

	public String getTextName() {
		return textName;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public Vec3 getPosition() {
		return worldPosition;
	}

	public Vec2 getRotation() {
		return rotation;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public RegistryAccess registryAccess() {
		return server.registryAccess();
	}

	public Entity getEntity() {
		return entity;
	}

	public Entity getEntityOrException() throws CommandSyntaxException {
		if (entity == null)
			throw ERROR_NOT_ENTITY.create();
		return entity;
	}

	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer p ? p : null;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer p)
			return p;
		throw ERROR_NOT_PLAYER.create();
	}

	public boolean isPlayer() {
		return entity instanceof ServerPlayer;
	}

	public boolean isSilent() {
		return silent;
	}

	/** Where output goes: the source, or the player this stack stands for when the source is NULL. */
	private CommandSource output() {
		// The game always sends output to the source itself, since a player running a command is
		// its own source. Sending a NULL source's output to the stack's player happens only in
		// this stub.
		if (source == CommandSource.NULL && entity instanceof ServerPlayer player)
			return new CommandSource() {
				@Override
				public void sendSystemMessage(Component message) {
					player.sendSystemMessage(message);
				}

				@Override
				public boolean acceptsSuccess() {
					return true;
				}

				@Override
				public boolean acceptsFailure() {
					return true;
				}

				@Override
				public boolean shouldInformAdmins() {
					return true;
				}
			};
		return source;
	}

	/**
	 * broadcastToAdmins is ignored here. In the game, when it is true, the source
	 * shouldInformAdmins and the stack is not silent, the message is also passed on to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		CommandSource out = output();
		if (!silent && out.acceptsSuccess())
			out.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		CommandSource out = output();
		if (!silent && out.acceptsFailure())
			out.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
	}

	public void sendSystemMessage(Component message) {
		if (!silent)
			output().sendSystemMessage(message);
	}
}
