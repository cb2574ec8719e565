/*
 * Defines an uncommon item with no behaviour beyond its rarity.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class BetterStarsItem extends Item {
	public BetterStarsItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}
}
