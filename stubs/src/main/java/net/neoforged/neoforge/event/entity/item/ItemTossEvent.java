// Stand-in for the loader's class net.neoforged.neoforge.event.entity.item.ItemTossEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when a player tosses an item; canceling keeps the item out of the world. */
public class ItemTossEvent extends ItemEvent implements ICancellableEvent {
	private final Player player;

	public ItemTossEvent(ItemEntity entityItem, Player player) {
		super(entityItem);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
