/*
 * Defines a plain uncommon-rarity item that adds nothing to the base class.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class UraniumpartItem extends Item {

	public UraniumpartItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}

}
