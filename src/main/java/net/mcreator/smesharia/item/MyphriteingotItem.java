/*
 * A plain crafting item with no behavior beyond its registration properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;

public class MyphriteingotItem extends Item {

	public MyphriteingotItem(Item.Properties properties) {
		super(properties);
	}
}
