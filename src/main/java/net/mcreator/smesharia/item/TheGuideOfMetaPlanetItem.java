/*
 * Declares an item that does nothing beyond having uncommon rarity set over the caller's
 * properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class TheGuideOfMetaPlanetItem extends Item {
	public TheGuideOfMetaPlanetItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}
}
