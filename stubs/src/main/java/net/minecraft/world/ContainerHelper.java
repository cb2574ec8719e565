// Stand-in for the game's class net.minecraft.world.ContainerHelper, written from the mod's calls.
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Slot helpers and item saving. Saved form (stand-in): a compound "Items" whose keys are slot numbers and whose
 * values are {@link ItemStack#saveToTag()} compounds.
 */
public class ContainerHelper {
	public static final String TAG_ITEMS = "Items";

	public static ItemStack removeItem(List<ItemStack> items, int slot, int amount) {
		return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && amount > 0 ? items.get(slot).split(amount) : ItemStack.EMPTY;
	}

	public static ItemStack takeItem(List<ItemStack> items, int slot) {
		if (slot < 0 || slot >= items.size())
			return ItemStack.EMPTY;
		ItemStack s = items.get(slot);
		items.set(slot, ItemStack.EMPTY);
		return s;
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
		saveAllItems(output, items, true);
	}

	public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items, boolean alwaysPutTag) {
		CompoundTag list = itemsTag(items);
		if (!list.isEmpty() || alwaysPutTag)
			output.tag().put(TAG_ITEMS, list);
	}

	public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
		loadAllItems(input.tag(), items);
	}

	public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items) {
		tag.put(TAG_ITEMS, itemsTag(items));
		return tag;
	}

	public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items) {
		CompoundTag list = tag.getCompoundOrEmpty(TAG_ITEMS);
		for (String key : list.keySet()) {
			int slot;
			try {
				slot = Integer.parseInt(key);
			} catch (NumberFormatException e) {
				continue;
			}
			if (slot >= 0 && slot < items.size())
				items.set(slot, ItemStack.parseTag(list.getCompoundOrEmpty(key)));
		}
	}

	private static CompoundTag itemsTag(NonNullList<ItemStack> items) {
		CompoundTag list = new CompoundTag();
		for (int i = 0; i < items.size(); i++) {
			ItemStack s = items.get(i);
			if (!s.isEmpty())
				list.put(Integer.toString(i), s.saveToTag());
		}
		return list;
	}

	public static int clearOrCountMatchingItems(Container container, java.util.function.Predicate<ItemStack> predicate, int max, boolean simulate) {
		int n = 0;
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack s = container.getItem(i);
			if (s.isEmpty() || !predicate.test(s))
				continue;
			// Simulated counts stop at max here; the game's helper counts whole matching stacks
			// when simulating.
			int take = max < 0 ? s.getCount() : Math.min(max - n, s.getCount());
			n += take;
			if (!simulate) {
				s.shrink(take);
				if (s.isEmpty())
					container.setItem(i, ItemStack.EMPTY);
			}
			if (max >= 0 && n >= max)
				break;
		}
		return n;
	}
}
