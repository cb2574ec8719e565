// Stand-in for the game's class net.minecraft.network.chat.ClickEvent, written from the mod's calls.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
	Action action();

	enum Action {
		/**
		 * No record here carries SHOW_DIALOG or CUSTOM, while the game has one for each.
		 */
		OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD, SHOW_DIALOG, CUSTOM
	}

	record OpenUrl(URI uri) implements ClickEvent {
		@Override
		public Action action() {
			return Action.OPEN_URL;
		}
	}

	record OpenFile(String path) implements ClickEvent {
		@Override
		public Action action() {
			return Action.OPEN_FILE;
		}
	}

	record RunCommand(String command) implements ClickEvent {
		@Override
		public Action action() {
			return Action.RUN_COMMAND;
		}
	}

	record SuggestCommand(String command) implements ClickEvent {
		@Override
		public Action action() {
			return Action.SUGGEST_COMMAND;
		}
	}

	record ChangePage(int page) implements ClickEvent {
		@Override
		public Action action() {
			return Action.CHANGE_PAGE;
		}
	}

	record CopyToClipboard(String value) implements ClickEvent {
		@Override
		public Action action() {
			return Action.COPY_TO_CLIPBOARD;
		}
	}
}
