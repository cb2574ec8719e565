// Stand-in for the game's class net.minecraft.commands.Commands, written from the mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.network.chat.Component;

/**
 * The server's command tree. Of the game's own commands only {@code execute in <dimension> run <command>}
 * is known; the mod adds its own through RegisterCommandsEvent.
 */
public class Commands {
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_MODERATORS = 1;
	public static final int LEVEL_GAMEMASTERS = 2;
	public static final int LEVEL_ADMINS = 3;
	public static final int LEVEL_OWNERS = 4;

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Here selection and context are ignored. The game's constructor registers its built-in
	 * commands and uses selection to add the dedicated-only or integrated-only ones.
	 */
	public Commands(CommandSelection selection, CommandBuildContext context) {
		registerExecute(dispatcher);
	}

	public Commands() {
		this(CommandSelection.INTEGRATED, new CommandBuildContext());
	}

	private static void registerExecute(CommandDispatcher<CommandSourceStack> dispatcher) {
		LiteralCommandNode<CommandSourceStack> execute = dispatcher.register(literal("execute").requires(s -> s.hasPermission(LEVEL_GAMEMASTERS)));
		dispatcher.register(literal("execute")
				.then(literal("run").redirect(dispatcher.getRoot()))
				.then(literal("in").then(argument("dimension", DimensionArgument.dimension())
						.redirect(execute, ctx -> ctx.getSource().withLevel(DimensionArgument.getDimension(ctx, "dimension"))))));
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	/** Runs a typed command line (a leading '/' is dropped); errors go to the source in red. */
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		command = command.startsWith("/") ? command.substring(1) : command;
		performCommand(dispatcher.parse(command, source), command);
	}

	public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
		CommandSourceStack source = parse.getContext().getSource();
		try {
			dispatcher.execute(parse);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getRawMessage().getString()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				int cursor = Math.min(e.getInput().length(), e.getCursor());
				String before = e.getInput().substring(Math.max(0, cursor - CommandSyntaxException.CONTEXT_AMOUNT), cursor);
				String rest = e.getInput().substring(cursor);
				// This stub sends one unstyled literal. The game builds this line from styled
				// parts and lets a click put the command back into the chat box.
				source.sendFailure(Component.literal((cursor > CommandSyntaxException.CONTEXT_AMOUNT ? "..." : "") + before + rest + "<--[HERE]"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
		}
	}

	public enum CommandSelection {
		ALL(true, true), DEDICATED(false, true), INTEGRATED(true, false);

		public final boolean includeIntegrated;
		public final boolean includeDedicated;

		CommandSelection(boolean includeIntegrated, boolean includeDedicated) {
			this.includeIntegrated = includeIntegrated;
			this.includeDedicated = includeDedicated;
		}
	}
}
