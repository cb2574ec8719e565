// Stand-in for the loader's class net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent, written from the mod's calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
	/** Item extensions registered so far, by item. */
	public static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

	public RegisterClientExtensionsEvent() {
	}

	/**
	 * Duplicates overwrite here; the loader throws.
	 */
	public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
		for (ItemLike item : items)
			ITEMS.put(item.asItem(), extensions);
	}

	public boolean isItemRegistered(Item item) {
		return ITEMS.containsKey(item);
	}
}
