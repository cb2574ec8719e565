/*
 * Registers a plain item with no behaviour beyond the given properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class CharredironItem extends Item {
	public CharredironItem(Item.Properties properties) {
		super(properties);
	}
}
