// Stand-in for the loader's class net.neoforged.neoforge.items.wrapper.InvWrapper, written from the mod's calls.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/** An item handler over all slots of a container. */
public class InvWrapper implements IItemHandlerModifiable {
	private final Container inv;

	public InvWrapper(Container inv) {
		this.inv = inv;
	}

	public Container getInv() {
		return inv;
	}

	@Override
	public int getSlots() {
		return inv.getContainerSize();
	}

	@Override
	public ItemStack getStackInSlot(int slot) {
		return inv.getItem(slot);
	}

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		return insert(inv, slot, stack, simulate);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		return extract(inv, slot, amount, simulate);
	}

	@Override
	public int getSlotLimit(int slot) {
		return inv.getMaxStackSize();
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack) {
		return inv.canPlaceItem(slot, stack);
	}

	@Override
	public void setStackInSlot(int slot, ItemStack stack) {
		inv.setItem(slot, stack);
	}

	static ItemStack insert(Container inv, int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty() || !inv.canPlaceItem(slot, stack))
			return stack;
		ItemStack existing = inv.getItem(slot);
		int limit = Math.min(stack.getMaxStackSize(), inv.getMaxStackSize());
		int room;
		if (!existing.isEmpty()) {
			if (!ItemStack.isSameItemSameComponents(stack, existing))
				return stack;
			room = Math.min(limit, existing.getMaxStackSize()) - existing.getCount();
		} else {
			room = limit;
		}
		if (room <= 0)
			return stack;
		int n = Math.min(room, stack.getCount());
		if (!simulate) {
			if (existing.isEmpty())
				inv.setItem(slot, stack.copyWithCount(n));
			else {
				ItemStack grown = existing.copyWithCount(existing.getCount() + n);
				inv.setItem(slot, grown);
			}
			inv.setChanged();
		}
		return n >= stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - n);
	}

	static ItemStack extract(Container inv, int slot, int amount, boolean simulate) {
		if (amount <= 0)
			return ItemStack.EMPTY;
		ItemStack existing = inv.getItem(slot);
		if (existing.isEmpty())
			return ItemStack.EMPTY;
		int n = Math.min(amount, existing.getCount());
		if (simulate)
			return existing.copyWithCount(n);
		ItemStack out = inv.removeItem(slot, n);
		inv.setChanged();
		return out;
	}
}
