/*
 * Defines a plain uncommon-rarity item with no behaviour beyond the base class.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class UraniumingotItem extends Item {

	public UraniumingotItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}

}
