/*
 * Registers a plain item with no behaviour beyond the given properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class IronplateItem extends Item {
	public IronplateItem(Item.Properties properties) {
		super(properties);
	}
}
