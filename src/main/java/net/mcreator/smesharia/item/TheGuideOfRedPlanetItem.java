/*
 * Declares an item with no behaviour beyond the properties it receives unchanged.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class TheGuideOfRedPlanetItem extends Item {

	public TheGuideOfRedPlanetItem(Item.Properties properties) {
		super(properties);
	}

}
