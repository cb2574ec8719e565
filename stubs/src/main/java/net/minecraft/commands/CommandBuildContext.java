// Stand-in for the game's class net.minecraft.commands.CommandBuildContext, written from the mod's calls.
package net.minecraft.commands;

/** The registries commands may look up while being built (empty in the stand-in). */
public class CommandBuildContext {
	public CommandBuildContext() {
	}
}
