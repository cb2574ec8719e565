/*
 * Gives the NanogunItem behaviour epic rarity; nothing else is changed here.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class BetternanogunItem extends NanogunItem {
	public BetternanogunItem(Item.Properties properties) {
		super(properties.rarity(Rarity.EPIC));
	}
}
