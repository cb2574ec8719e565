// Stand-in for the game's class net.minecraft.network.chat.HoverEvent, written from the mod's calls.
package net.minecraft.network.chat;

public interface HoverEvent {
	Action action();

	enum Action {
		SHOW_TEXT, SHOW_ITEM, SHOW_ENTITY
	}

	record ShowText(Component value) implements HoverEvent {
		@Override
		public Action action() {
			return Action.SHOW_TEXT;
		}
	}

	record ShowItem(net.minecraft.world.item.ItemStack item) implements HoverEvent {
		@Override
		public Action action() {
			return Action.SHOW_ITEM;
		}
	}
}
