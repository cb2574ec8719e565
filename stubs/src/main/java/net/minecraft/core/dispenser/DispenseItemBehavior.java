// Stand-in for the game's class net.minecraft.core.dispenser.DispenseItemBehavior, written from the mod's calls.
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

public interface DispenseItemBehavior {
	DispenseItemBehavior NOOP = (source, stack) -> stack;

	ItemStack dispense(BlockSource source, ItemStack stack);
}
