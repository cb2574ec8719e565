/*
 * A plain material item with no behavior beyond its registration properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class NiritumItem extends Item {

	public NiritumItem(Item.Properties properties) {
		super(properties);
	}
}
