/*
 * Defines a rare, fire-resistant crafting material that always leaves one coal behind in the
 * crafting grid when it is used in a recipe.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

public class ActivatedPressedcoalItem extends Item {
	public ActivatedPressedcoalItem(Item.Properties properties) {
		super(properties.rarity(Rarity.RARE).fireResistant());
	}

	@Override
	public ItemStack getCraftingRemainder(ItemStack itemstack) {
		// A new stack is built on each call, so each craft gets its own single coal and the
		// ingredient stack itself is not reused.
		return new ItemStack(Items.COAL);
	}
}
