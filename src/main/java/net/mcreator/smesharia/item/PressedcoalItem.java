/*
 * Defines a fire-resistant, uncommon crafting ingredient. When a recipe consumes it,
 * getCraftingRemainder puts a fresh coal back into the grid.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

public class PressedcoalItem extends Item {
	public PressedcoalItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).fireResistant());
	}

	@Override
	public ItemStack getCraftingRemainder(ItemStack itemstack) {
		return new ItemStack(Items.COAL);
	}
}
