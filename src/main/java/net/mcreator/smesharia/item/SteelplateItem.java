/*
 * A plain item that passes its properties through unchanged and has no behavior.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class SteelplateItem extends Item {
	public SteelplateItem(Item.Properties properties) {
		super(properties);
	}
}
