// Stand-in for the game's class net.minecraft.world.inventory.AbstractContainerMenu, written from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public static final int SLOT_CLICKED_OUTSIDE = -999;
	public static final int CARRIED_SLOT_SIZE = 1;

	public final NonNullList<Slot> slots = NonNullList.create();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final MenuType<?> menuType;
	public final int containerId;
	private ItemStack carried = ItemStack.EMPTY;
	private int stateId;
	private int broadcastCount;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null)
			throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	protected DataSlot addDataSlot(DataSlot slot) {
		dataSlots.add(slot);
		return slot;
	}

	protected void addDataSlots(ContainerData data) {
		for (int i = 0; i < data.getCount(); i++)
			addDataSlot(DataSlot.forContainer(data, i));
	}

	/** The player's 27 main slots at (x, y) and the hotbar 58 pixels below, as the game's menus lay them out. */
	protected void addStandardInventorySlots(Container inventory, int x, int y) {
		addInventoryExtendedSlots(inventory, x, y);
		addInventoryHotbarSlots(inventory, x, y + 58);
	}

	protected void addInventoryHotbarSlots(Container inventory, int x, int y) {
		for (int i = 0; i < 9; i++)
			addSlot(new Slot(inventory, i, x + i * 18, y));
	}

	protected void addInventoryExtendedSlots(Container inventory, int x, int y) {
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inventory, col + (row + 1) * 9, x + col * 18, y + row * 18));
	}

	protected static void checkContainerSize(Container container, int min) {
		if (container.getContainerSize() < min)
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + min);
	}

	protected static void checkContainerDataCount(ContainerData data, int min) {
		if (data.getCount() < min)
			throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + min);
	}

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
				&& sq(player.getX() - (pos.getX() + 0.5)) + sq(player.getY() - (pos.getY() + 0.5)) + sq(player.getZ() - (pos.getZ() + 0.5)) <= 64.0, true);
	}

	private static double sq(double d) {
		return d * d;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public NonNullList<ItemStack> getItems() {
		NonNullList<ItemStack> out = NonNullList.create();
		for (Slot s : slots)
			out.add(s.getItem());
		return out;
	}

	public int getStateId() {
		return stateId;
	}

	public int incrementStateId() {
		stateId = (stateId + 1) & 32767;
		return stateId;
	}

	/**
	 * Only counts the call and clears data-slot flags here; the game also sends changed slots, the
	 * carried stack and data to listeners and the remote client.
	 */
	public void broadcastChanges() {
		broadcastCount++;
		for (DataSlot d : dataSlots)
			d.checkAndClearUpdateFlag();
	}

	public void broadcastFullState() {
		broadcastChanges();
	}

	/** How many times broadcastChanges ran (stand-in, for tests). */
	public int broadcastCount() {
		return broadcastCount;
	}

	public void setData(int id, int value) {
		dataSlots.get(id).set(value);
	}

	public int getData(int id) {
		return dataSlots.get(id).get();
	}

	public void setItem(int slotId, int stateId, ItemStack stack) {
		getSlot(slotId).set(stack);
		this.stateId = stateId;
	}

	public void setCarried(ItemStack stack) {
		this.carried = stack;
	}

	public ItemStack getCarried() {
		return carried;
	}

	public boolean clickMenuButton(Player player, int id) {
		return false;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	public void removed(Player player) {
		// Runs for any Player here; the game returns the carried stack only for a server player
		// and drops it if that player has disconnected.
		if (!carried.isEmpty()) {
			if (!player.getInventory().add(carried))
				player.drop(carried, false);
			carried = ItemStack.EMPTY;
		}
	}

	public void slotsChanged(Container container) {
		broadcastChanges();
	}

	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		return true;
	}

	public boolean canDragTo(Slot slot) {
		return true;
	}

	public static boolean isValidSlotIndex(int slotId) {
		return slotId == -1 || slotId == SLOT_CLICKED_OUTSIDE || slotId >= 0;
	}

	public boolean isValidSlotIndexInMenu(int slotId) {
		return slotId == -1 || slotId == SLOT_CLICKED_OUTSIDE || slotId < slots.size();
	}

	/** The game's click handling: pick up / place / swap with the carried stack, quick move, hotbar swap, throw, clone. */
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		// Unlike the game, an exception thrown while handling the click is not wrapped in a crash
		// report here.
		doClick(slotId, button, clickType, player);
	}

	private SlotAccess createCarriedSlotAccess() {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return AbstractContainerMenu.this.getCarried();
			}

			@Override
			public boolean set(ItemStack stack) {
				AbstractContainerMenu.this.setCarried(stack);
				return true;
			}
		};
	}

	private boolean tryItemClickBehaviourOverride(Player player, ClickAction action, Slot slot, ItemStack clicked, ItemStack carried) {
		if (carried.overrideStackedOnOther(slot, action, player))
			return true;
		return clicked.overrideOtherStackedOnMe(carried, slot, action, player, createCarriedSlotAccess());
	}

	private void doClick(int slotId, int button, ClickType clickType, Player player) {
		Inventory inventory = player.getInventory();
		// QUICK_CRAFT (dragging a stack over several slots) has no branch in this stub, so such
		// clicks do nothing; the game spreads the stack.
		if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
			ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
			if (slotId == SLOT_CLICKED_OUTSIDE) {
				if (!getCarried().isEmpty()) {
					if (action == ClickAction.PRIMARY) {
						player.drop(getCarried(), true);
						setCarried(ItemStack.EMPTY);
					} else {
						player.drop(getCarried().split(1), true);
					}
				}
				return;
			}
			if (slotId < 0 || slotId >= slots.size())
				return;
			if (clickType == ClickType.QUICK_MOVE) {
				Slot slot = slots.get(slotId);
				if (!slot.mayPickup(player))
					return;
				ItemStack moved = quickMoveStack(player, slotId);
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved))
					moved = quickMoveStack(player, slotId);
				return;
			}
			Slot slot = slots.get(slotId);
			ItemStack clicked = slot.getItem();
			ItemStack carriedStack = getCarried();
			if (!tryItemClickBehaviourOverride(player, action, slot, clicked, carriedStack)) {
				if (clicked.isEmpty()) {
					if (!carriedStack.isEmpty()) {
						int n = action == ClickAction.PRIMARY ? carriedStack.getCount() : 1;
						setCarried(slot.safeInsert(carriedStack, n));
					}
				} else if (slot.mayPickup(player)) {
					if (carriedStack.isEmpty()) {
						int n = action == ClickAction.PRIMARY ? clicked.getCount() : (clicked.getCount() + 1) / 2;
						Optional<ItemStack> taken = slot.tryRemove(n, Integer.MAX_VALUE, player);
						taken.ifPresent(s -> {
							setCarried(s);
							slot.onTake(player, s);
						});
					} else if (slot.mayPlace(carriedStack)) {
						if (ItemStack.isSameItemSameComponents(clicked, carriedStack)) {
							int n = action == ClickAction.PRIMARY ? carriedStack.getCount() : 1;
							setCarried(slot.safeInsert(carriedStack, n));
						} else if (carriedStack.getCount() <= slot.getMaxStackSize(carriedStack)) {
							setCarried(clicked);
							slot.setByPlayer(carriedStack);
						}
					} else if (ItemStack.isSameItemSameComponents(clicked, carriedStack)) {
						Optional<ItemStack> taken = slot.tryRemove(clicked.getCount(), carriedStack.getMaxStackSize() - carriedStack.getCount(), player);
						taken.ifPresent(s -> {
							carriedStack.grow(s.getCount());
							slot.onTake(player, s);
						});
					}
				}
				slot.setChanged();
			}
		} else if (clickType == ClickType.SWAP && slotId >= 0 && slotId < slots.size() && (button >= 0 && button < 9 || button == 40)) {
			ItemStack fromInv = inventory.getItem(button);
			Slot slot = slots.get(slotId);
			ItemStack inSlot = slot.getItem();
			if (fromInv.isEmpty() && inSlot.isEmpty())
				return;
			if (fromInv.isEmpty()) {
				if (slot.mayPickup(player)) {
					inventory.setItem(button, inSlot);
					slot.setByPlayer(ItemStack.EMPTY);
					slot.onTake(player, inSlot);
				}
			} else if (inSlot.isEmpty()) {
				if (slot.mayPlace(fromInv)) {
					int max = slot.getMaxStackSize(fromInv);
					if (fromInv.getCount() > max)
						slot.setByPlayer(fromInv.split(max));
					else {
						inventory.setItem(button, ItemStack.EMPTY);
						slot.setByPlayer(fromInv);
					}
				}
			} else if (slot.mayPickup(player) && slot.mayPlace(fromInv)) {
				int max = slot.getMaxStackSize(fromInv);
				if (fromInv.getCount() > max) {
					slot.setByPlayer(fromInv.split(max));
					slot.onTake(player, inSlot);
					if (!inventory.add(inSlot))
						player.drop(inSlot, true);
				} else {
					inventory.setItem(button, inSlot);
					slot.setByPlayer(fromInv);
					slot.onTake(player, inSlot);
				}
			}
		} else if (clickType == ClickType.CLONE && player.getAbilities().instabuild && getCarried().isEmpty() && slotId >= 0 && slotId < slots.size()) {
			Slot slot = slots.get(slotId);
			if (slot.hasItem())
				setCarried(slot.getItem().copyWithCount(slot.getItem().getMaxStackSize()));
		} else if (clickType == ClickType.THROW && getCarried().isEmpty() && slotId >= 0 && slotId < slots.size()) {
			Slot slot = slots.get(slotId);
			int n = button == 0 ? 1 : slot.getItem().getCount();
			ItemStack thrown = slot.safeTake(n, Integer.MAX_VALUE, player);
			if (!thrown.isEmpty())
				player.drop(thrown, true);
		} else if (clickType == ClickType.PICKUP_ALL && slotId >= 0 && slotId < slots.size()) {
			ItemStack c = getCarried();
			if (!c.isEmpty()) {
				// One forward pass here; the game makes two passes, skipping full stacks in the
				// first, walks backward when the button is not 0, and also checks mayPickup.
				for (Slot s : slots) {
					if (c.getCount() >= c.getMaxStackSize())
						break;
					if (s.hasItem() && ItemStack.isSameItemSameComponents(s.getItem(), c) && canTakeItemForPickAll(c, s)) {
						ItemStack taken = s.safeTake(s.getItem().getCount(), c.getMaxStackSize() - c.getCount(), player);
						c.grow(taken.getCount());
					}
				}
			}
		}
	}

	/** Moves a stack into slots [start, end), merging first; the game's shift-click helper. */
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.isStackable()) {
			int i = reverse ? end - 1 : start;
			while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int total = target.getCount() + stack.getCount();
					int max = slot.getMaxStackSize(target);
					if (total <= max) {
						stack.setCount(0);
						target.setCount(total);
						slot.setChanged();
						moved = true;
					} else if (target.getCount() < max) {
						stack.shrink(max - target.getCount());
						target.setCount(max);
						slot.setChanged();
						moved = true;
					}
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.isEmpty()) {
			int i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = slots.get(i);
				if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
					int max = slot.getMaxStackSize(stack);
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
					slot.setChanged();
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}

	public static int getRedstoneSignalFromContainer(Container container) {
		if (container == null)
			return 0;
		float f = 0;
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack s = container.getItem(i);
			if (!s.isEmpty())
				f += (float) s.getCount() / container.getMaxStackSize(s);
		}
		f /= container.getContainerSize();
		return (int) Math.floor(f * 14.0F) + (f > 0 ? 1 : 0);
	}

}
