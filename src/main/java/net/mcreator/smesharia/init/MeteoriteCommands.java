/*
 * Registers an operator command, meteorite. Its start, stop and burst subcommands forward to
 * MeteoriteManager for the level the command runs in, then report back to the source. Burst takes
 * an optional count from 1 to 50, defaulting to 1.
 */
package net.mcreator.smesharia.init;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "smesharia")
public class MeteoriteCommands {
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
		// Permission level 2 is required for the whole tree, and counts outside 1 to 50 are
		// rejected by the argument parser before burst runs.
		dispatcher.register(Commands.literal("meteorite").requires(source -> source.hasPermission(2))
				.then(Commands.literal("start").executes(MeteoriteCommands::start)).then(Commands.literal("stop").executes(MeteoriteCommands::stop))
				.then(Commands.literal("burst").executes(ctx -> burst(ctx, 1))
						.then(Commands.argument("count", IntegerArgumentType.integer(1, 50)).executes(ctx -> burst(ctx, IntegerArgumentType.getInteger(ctx, "count"))))));
	}

	private static int start(CommandContext<CommandSourceStack> ctx) {
		ServerLevel level = ctx.getSource().getLevel();
		// Only the sender's level is affected; other dimensions keep their state.
		MeteoriteManager.forceStart(level);
		// The true flag also broadcasts the feedback to other operators, and the message includes
		// the dimension's id.
		ctx.getSource().sendSuccess(() -> Component.literal("☄ Метеоритная атака запущена: " + level.dimension().location()), true);
		// Returning 1 reports one success to the dispatcher.
		return 1;
	}

	private static int stop(CommandContext<CommandSourceStack> ctx) {
		ServerLevel level = ctx.getSource().getLevel();
		MeteoriteManager.forceStop(level);
		ctx.getSource().sendSuccess(() -> Component.literal("Метеоритная атака остановлена"), true);
		return 1;
	}

	private static int burst(CommandContext<CommandSourceStack> ctx, int count) {
		ServerLevel level = ctx.getSource().getLevel();
		int launched = MeteoriteManager.spawnBurst(level, count, 30.0);
		ctx.getSource().sendSuccess(() -> Component.literal("☄ Выпущено метеоритов: " + launched), true);
		// The answer and the command result give the number launched (spawnBurst caps it at 10).
		return launched;
	}
}
