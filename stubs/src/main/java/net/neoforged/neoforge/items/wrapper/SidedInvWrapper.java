// Stand-in for the loader's class net.neoforged.neoforge.items.wrapper.SidedInvWrapper, written from the mod's calls.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** An item handler over the slots a worldly container offers to one side (all slots for a null side). */
public class SidedInvWrapper implements IItemHandlerModifiable {
	protected final WorldlyContainer inv;
	protected final Direction side;

	public SidedInvWrapper(WorldlyContainer inv, Direction side) {
		this.inv = inv;
		this.side = side;
	}

	private int[] slots() {
		if (side == null) {
			int[] all = new int[inv.getContainerSize()];
			for (int i = 0; i < all.length; i++)
				all[i] = i;
			return all;
		}
		return inv.getSlotsForFace(side);
	}

	private int toInv(int slot) {
		int[] s = slots();
		return slot >= 0 && slot < s.length ? s[slot] : -1;
	}

	@Override
	public int getSlots() {
		return slots().length;
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		int i = toInv(slot);
		return i < 0 ? ItemStack.EMPTY : inv.getItem(i);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		int i = toInv(slot);
		if (i < 0 || stack.isEmpty() || (side != null && !inv.canPlaceItemThroughFace(i, stack, side)))
			return stack;
		return InvWrapper.insert(inv, i, stack, simulate);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		int i = toInv(slot);
		if (i < 0)
			return ItemStack.EMPTY;
		ItemStack existing = inv.getItem(i);
		if (existing.isEmpty() || (side != null && !inv.canTakeItemThroughFace(i, existing, side)))
			return ItemStack.EMPTY;
		return InvWrapper.extract(inv, i, amount, simulate);
	}

	@Override
	public int getSlotLimit(int slot) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		int i = toInv(slot);
		return i >= 0 && inv.canPlaceItem(i, stack);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		int i = toInv(slot);
		if (i >= 0)
			inv.setItem(i, stack);
	}
}
