/*
 * A plain item type whose properties pass through unchanged, with no added behavior.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class SteelstickItem extends Item {
	public SteelstickItem(Item.Properties properties) {
		super(properties);
	}
}
