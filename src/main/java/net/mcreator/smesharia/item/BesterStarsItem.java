/*
 * Defines an uncommon item that always shows the enchantment glint.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class BesterStarsItem extends Item {
	public BesterStarsItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON));
	}

	@Override
	public boolean isFoil(ItemStack itemstack) {
		return true;
	}
}
