// Stand-in for the game's class net.minecraft.commands.arguments.DimensionArgument, written from the mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A dimension id such as {@code smesharia:uranium_planet}; resolves to the server's level for it. */
public class DimensionArgument implements ArgumentType<ResourceLocation> {
	private static final DynamicCommandExceptionType ERROR_INVALID_VALUE = new DynamicCommandExceptionType(id -> new LiteralMessage("Unknown dimension '" + id + "'"));

	public static DimensionArgument dimension() {
		return new DimensionArgument();
	}

	/**
	 * There is no listSuggestions override, so brigadier's default offers no suggestions. The
	 * game's argument suggests the server's dimension ids.
	 */
	@Override
	public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
		return ResourceLocationArgument.readId(reader);
	}

	public static ServerLevel getDimension(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		ResourceLocation id = context.getArgument(name, ResourceLocation.class);
		ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
		ServerLevel level = context.getSource().getServer().getLevel(key);
		if (level == null)
			throw ERROR_INVALID_VALUE.create(id);
		return level;
	}
}
