// Stand-in for the game's class net.minecraft.world.item.trading.ItemCost, written from the mod's calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Item item, int count) {
	public ItemCost(ItemLike item) {
		this(item.asItem(), 1);
	}

	public ItemCost(ItemLike item, int count) {
		this(item.asItem(), count);
	}

	public ItemStack itemStack() {
		return new ItemStack(item, count);
	}

	public boolean test(ItemStack stack) {
		return stack.is(item);
	}
}
