// Stand-in for the game's class net.minecraft.world.entity.player.Inventory, written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0–8 the hotbar) plus the equipment: 36 feet, 37 legs, 38 chest, 39 head, 40 offhand. */
public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SELECTION_SIZE = 9;
	public static final int SLOT_OFFHAND = 40;
	public static final int NOT_FOUND_INDEX = -1;
	public static final Map<Integer, EquipmentSlot> EQUIPMENT_SLOT_MAPPING = Map.of(
			36, EquipmentSlot.FEET, 37, EquipmentSlot.LEGS, 38, EquipmentSlot.CHEST, 39, EquipmentSlot.HEAD, 40, EquipmentSlot.OFFHAND);

	private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	public final Player player;
	private int selected;
	private int timesChanged;

	public Inventory(Player player) {
		this.player = player;
	}

	public static boolean isHotbarSlot(int slot) {
		return slot >= 0 && slot < SELECTION_SIZE;
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (!isHotbarSlot(slot)) {
			throw new IllegalArgumentException("Invalid selected slot");
		}
		this.selected = slot;
	}

	public ItemStack getSelectedItem() {
		return items.get(selected);
	}

	public ItemStack setSelectedItem(ItemStack stack) {
		return items.set(selected, stack == null ? ItemStack.EMPTY : stack);
	}

	public NonNullList<ItemStack> getNonEquipmentItems() {
		return items;
	}

	@Override
	public int getContainerSize() {
		return INVENTORY_SIZE + EQUIPMENT_SLOT_MAPPING.size();
	}

	@Override
	public ItemStack getItem(int slot) {
		if (slot >= 0 && slot < INVENTORY_SIZE) {
			return items.get(slot);
		}
		EquipmentSlot eq = EQUIPMENT_SLOT_MAPPING.get(slot);
		return eq != null ? player.getItemBySlot(eq) : ItemStack.EMPTY;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		if (stack == null) {
			stack = ItemStack.EMPTY;
		}
		if (slot >= 0 && slot < INVENTORY_SIZE) {
			items.set(slot, stack);
		} else {
			EquipmentSlot eq = EQUIPMENT_SLOT_MAPPING.get(slot);
			if (eq != null) {
				player.setItemSlot(eq, stack);
			}
		}
		setChanged();
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack s = getItem(slot);
		if (s.isEmpty() || amount <= 0) {
			return ItemStack.EMPTY;
		}
		ItemStack out = s.split(amount);
		if (s.isEmpty()) {
			setItem(slot, ItemStack.EMPTY);
		}
		setChanged();
		return out;
	}

	public void removeItem(ItemStack stack) {
		for (int i = 0; i < getContainerSize(); i++) {
			if (getItem(i) == stack) {
				setItem(i, ItemStack.EMPTY);
				return;
			}
		}
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack s = getItem(slot);
		setItem(slot, ItemStack.EMPTY);
		return s;
	}

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < getContainerSize(); i++) {
			if (!getItem(i).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void setChanged() {
		timesChanged++;
	}

	public int getTimesChanged() {
		return timesChanged;
	}

	@Override
	public boolean stillValid(Player player) {
		return player.isAlive();
	}

	@Override
	public void clearContent() {
		items.clear();
		for (EquipmentSlot eq : EQUIPMENT_SLOT_MAPPING.values()) {
			player.setItemSlot(eq, ItemStack.EMPTY);
		}
	}

	public int getFreeSlot() {
		for (int i = 0; i < INVENTORY_SIZE; i++) {
			if (items.get(i).isEmpty()) {
				return i;
			}
		}
		return NOT_FOUND_INDEX;
	}

	private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack src) {
		return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, src) && dest.isStackable() && dest.getCount() < getMaxStackSize(dest);
	}

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) {
			return selected;
		}
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) {
			return SLOT_OFFHAND;
		}
		for (int i = 0; i < INVENTORY_SIZE; i++) {
			if (hasRemainingSpaceForItem(items.get(i), stack)) {
				return i;
			}
		}
		return NOT_FOUND_INDEX;
	}

	/** Adds as much of the stack as fits (merging first, then free slots); the stack shrinks by what went in. True when it all went in. */
	public boolean add(ItemStack stack) {
		return add(-1, stack);
	}

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		if (stack.isDamaged() || !stack.isStackable()) {
			if (slot == -1) {
				slot = getFreeSlot();
			}
			if (slot >= 0) {
				// Unlike the game, a stack stored by add gets no pop-in animation time, either
				// here or through addResource.
				setItem(slot, stack.copyAndClear());
				return true;
			}
			if (player.getAbilities().instabuild) {
				stack.setCount(0);
				return true;
			}
			return false;
		}
		int before;
		do {
			before = stack.getCount();
			if (slot == -1) {
				stack.setCount(addResource(stack));
			} else {
				stack.setCount(addResource(slot, stack));
			}
		} while (!stack.isEmpty() && stack.getCount() < before);
		if (stack.getCount() == before && player.getAbilities().instabuild) {
			stack.setCount(0);
			return true;
		}
		return stack.getCount() < before || stack.isEmpty();
	}

	private int addResource(ItemStack stack) {
		int slot = getSlotWithRemainingSpace(stack);
		if (slot == NOT_FOUND_INDEX) {
			slot = getFreeSlot();
		}
		return slot == NOT_FOUND_INDEX ? stack.getCount() : addResource(slot, stack);
	}

	private int addResource(int slot, ItemStack stack) {
		int count = stack.getCount();
		ItemStack there = getItem(slot);
		if (there.isEmpty()) {
			there = stack.copyWithCount(0);
			setItem(slot, there);
		}
		int room = getMaxStackSize(there) - there.getCount();
		int moved = Math.min(count, room);
		if (moved == 0) {
			return count;
		}
		there.grow(moved);
		setChanged();
		return count - moved;
	}

	public void placeItemBackInInventory(ItemStack stack) {
		add(stack);
		if (!stack.isEmpty()) {
			player.drop(stack, false);
		}
	}

	public boolean contains(ItemStack stack) {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(TagKey<Item> tag) {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (!s.isEmpty() && s.is(tag)) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(java.util.function.Predicate<ItemStack> predicate) {
		for (int i = 0; i < getContainerSize(); i++) {
			if (predicate.test(getItem(i))) {
				return true;
			}
		}
		return false;
	}

	public int findSlotMatchingItem(ItemStack stack) {
		for (int i = 0; i < INVENTORY_SIZE; i++) {
			ItemStack s = items.get(i);
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(stack, s)) {
				return i;
			}
		}
		return NOT_FOUND_INDEX;
	}

	/** Each main-inventory stack's inventoryTick (the equipment is ticked by the player). */
	public void tick() {
		if (!(player.level() instanceof ServerLevel)) {
			return;
		}
		for (int i = 0; i < INVENTORY_SIZE; i++) {
			ItemStack s = items.get(i);
			if (!s.isEmpty()) {
				s.inventoryTick(player.level(), player, i == selected ? EquipmentSlot.MAINHAND : null);
			}
		}
		for (EquipmentSlot eq : EQUIPMENT_SLOT_MAPPING.values()) {
			ItemStack s = player.getItemBySlot(eq);
			if (!s.isEmpty()) {
				s.inventoryTick(player.level(), player, eq);
			}
		}
	}

	public void dropAll() {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (!s.isEmpty()) {
				player.drop(s, true, false);
				setItem(i, ItemStack.EMPTY);
			}
		}
	}

	public void replaceWith(Inventory other) {
		for (int i = 0; i < getContainerSize(); i++) {
			setItem(i, other.getItem(i));
		}
		this.selected = other.selected;
	}
}
