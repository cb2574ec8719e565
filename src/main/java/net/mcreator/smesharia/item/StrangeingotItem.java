/*
 * Defines an uncommon-rarity item with no custom behavior beyond that rarity setting.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class StrangeingotItem extends Item {
	public StrangeingotItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}
}
