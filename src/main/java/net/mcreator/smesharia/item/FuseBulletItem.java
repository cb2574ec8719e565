/*
 * Defines a rare item with no behaviour beyond its rarity.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class FuseBulletItem extends Item {
	public FuseBulletItem(Item.Properties properties) {
		super(properties.rarity(Rarity.RARE));
	}
}
