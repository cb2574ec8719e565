/*
 * Registers a plain item with no behaviour beyond the given properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class AmmoniumItem extends Item {
	public AmmoniumItem(Item.Properties properties) {
		super(properties);
	}
}
