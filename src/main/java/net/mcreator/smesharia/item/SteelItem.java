/*
 * Registers a plain item with default properties and no custom behavior.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class SteelItem extends Item {
	public SteelItem(Item.Properties properties) {
		super(properties);
	}
}
