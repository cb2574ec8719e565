// Stand-in for the game's class net.minecraft.world.entity.vehicle.AbstractChestBoat, written from the mod's calls.
package net.minecraft.world.entity.vehicle;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractChestBoat extends AbstractBoat {
	/**
	 * Not spilled when the boat breaks in this stub, unlike the game's chest boat.
	 */
	private final NonNullList<ItemStack> itemStacks = NonNullList.withSize(27, ItemStack.EMPTY);

	protected AbstractChestBoat(EntityType<? extends AbstractChestBoat> type, Level level, Supplier<Item> dropItem) {
		super(type, level, dropItem);
	}

	public int getContainerSize() {
		return 27;
	}

	public ItemStack getItem(int slot) {
		return itemStacks.get(slot);
	}

	public void setItem(int slot, ItemStack stack) {
		itemStacks.set(slot, stack);
	}
}
