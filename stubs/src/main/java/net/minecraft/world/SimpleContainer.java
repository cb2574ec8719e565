// Stand-in for the game's class net.minecraft.world.SimpleContainer, written from the mod's calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final NonNullList<ItemStack> items;
	private final List<Runnable> listeners = new ArrayList<>();

	public SimpleContainer(int size) {
		this.size = size;
		this.items = NonNullList.withSize(size, ItemStack.EMPTY);
	}

	public SimpleContainer(ItemStack... stacks) {
		this(stacks.length);
		for (int i = 0; i < stacks.length; i++)
			items.set(i, stacks[i]);
	}

	/**
	 * Listeners here are plain Runnables that get no argument, unlike the game's
	 * ContainerListener, whose containerChanged receives the container.
	 */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}

	public List<ItemStack> removeAllItems() {
		List<ItemStack> out = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			if (!items.get(i).isEmpty())
				out.add(items.get(i));
			items.set(i, ItemStack.EMPTY);
		}
		setChanged();
		return out;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack r = ContainerHelper.removeItem(items, slot, amount);
		if (!r.isEmpty())
			setChanged();
		return r;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = items.get(slot);
		if (s.isEmpty())
			return ItemStack.EMPTY;
		items.set(slot, ItemStack.EMPTY);
		return s;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
		setChanged();
	}

	/** Merges into matching stacks, then empty slots; returns what did not fit. */
	public ItemStack addItem(ItemStack stack) {
		if (stack.isEmpty())
			return ItemStack.EMPTY;
		ItemStack rest = stack.copy();
		for (int i = 0; i < size && !rest.isEmpty(); i++) {
			ItemStack s = items.get(i);
			if (ItemStack.isSameItemSameComponents(s, rest)) {
				int move = Math.min(rest.getCount(), getMaxStackSize(s) - s.getCount());
				if (move > 0) {
					s.grow(move);
					rest.shrink(move);
				}
			}
		}
		for (int i = 0; i < size && !rest.isEmpty(); i++) {
			if (items.get(i).isEmpty())
				items.set(i, rest.split(getMaxStackSize(rest)));
		}
		setChanged();
		return rest.isEmpty() ? ItemStack.EMPTY : rest;
	}

	public boolean canAddItem(ItemStack stack) {
		for (ItemStack s : items)
			if (s.isEmpty() || (ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < getMaxStackSize(s)))
				return true;
		return false;
	}

	@Override
	public int getContainerSize() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack s : items)
			if (!s.isEmpty())
				return false;
		return true;
	}

	@Override
	public void setChanged() {
		for (Runnable l : listeners)
			l.run();
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public void clearContent() {
		for (int i = 0; i < size; i++)
			items.set(i, ItemStack.EMPTY);
		setChanged();
	}

	public NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
