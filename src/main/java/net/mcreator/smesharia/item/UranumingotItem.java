package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Material item with only uncommon rarity; separate from UraniumingotItem.
 */
public class UranumingotItem extends Item {

	public UranumingotItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}

}
