/*
 * A bare item subclass that forwards its properties unchanged.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class StrangeshardItem extends Item {
	public StrangeshardItem(Item.Properties properties) {
		super(properties);
	}
}
