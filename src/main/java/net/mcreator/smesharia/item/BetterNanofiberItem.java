/*
 * Defines a rare crafting material with no behaviour beyond its rarity.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class BetterNanofiberItem extends Item {
	public BetterNanofiberItem(Item.Properties properties) {
		super(properties.rarity(Rarity.RARE));
	}
}
