// Stand-in for the game's class net.minecraft.commands.CommandSource, written from the mod's calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Whoever receives a command's output (a player, the server console, nobody). */
public interface CommandSource {
	CommandSource NULL = new CommandSource() {
		@Override
		public void sendSystemMessage(Component message) {
		}

		@Override
		public boolean acceptsSuccess() {
			return false;
		}

		@Override
		public boolean acceptsFailure() {
			return false;
		}

		@Override
		public boolean shouldInformAdmins() {
			return false;
		}
	};

	void sendSystemMessage(Component message);

	boolean acceptsSuccess();

	boolean acceptsFailure();

	boolean shouldInformAdmins();

	default boolean alwaysAccepts() {
		return false;
	}
}
