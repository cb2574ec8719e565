// Stand-in for the game's class net.minecraft.world.item.enchantment.EnchantmentHelper, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
		return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
	}

	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
		// This stub always reads ENCHANTMENTS, while the game reads STORED_ENCHANTMENTS for
		// enchanted books.
		return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
	}

	public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
		stack.set(DataComponents.ENCHANTMENTS, enchantments);
	}

	public static boolean hasAnyEnchantments(ItemStack stack) {
		return !getEnchantmentsForCrafting(stack).isEmpty();
	}
}
