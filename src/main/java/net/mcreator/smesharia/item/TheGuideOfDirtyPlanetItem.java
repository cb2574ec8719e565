/*
 * Plain item type that passes its properties unchanged to the base item.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class TheGuideOfDirtyPlanetItem extends Item {
	public TheGuideOfDirtyPlanetItem(Item.Properties properties) {
		super(properties);
	}
}
