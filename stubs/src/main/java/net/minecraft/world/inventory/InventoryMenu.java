// Stand-in for the game's class net.minecraft.world.inventory.InventoryMenu, written from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own menu. Slot numbers as in the game: 0 craft result, 1-4 craft grid, 5-8 armour (head..feet),
 * 9-35 main inventory, 36-44 hotbar, 45 off hand. Inventory indexes: 0-8 hotbar, 9-35 main, 36-39 armour
 * (feet..head), 40 off hand.
 */
public class InventoryMenu extends AbstractContainerMenu {
	public static final int CONTAINER_ID = 0;
	public static final int RESULT_SLOT = 0;
	public static final int CRAFT_SLOT_START = 1;
	public static final int CRAFT_SLOT_END = 5;
	public static final int ARMOR_SLOT_START = 5;
	public static final int ARMOR_SLOT_END = 9;
	public static final int INV_SLOT_START = 9;
	public static final int INV_SLOT_END = 36;
	public static final int USE_ROW_SLOT_START = 36;
	public static final int USE_ROW_SLOT_END = 45;
	public static final int SHIELD_SLOT = 45;
	private static final EquipmentSlot[] SLOT_IDS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	public final boolean active;
	private final Player owner;
	/**
	 * The grid is a plain container and nothing crafts into the result slot, whereas the game's
	 * menu fills that slot from its 2x2 recipe.
	 */
	private final SimpleContainer craftSlots = new SimpleContainer(4);
	private final SimpleContainer resultSlots = new SimpleContainer(1);

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, CONTAINER_ID);
		this.active = active;
		this.owner = owner;
		addSlot(new Slot(resultSlots, 0, 154, 28) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				addSlot(new Slot(craftSlots, j + i * 2, 98 + j * 18, 18 + i * 18));
		for (int i = 0; i < 4; i++) {
			EquipmentSlot equipmentSlot = SLOT_IDS[i];
			addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
				@Override
				public int getMaxStackSize() {
					return 1;
				}

				@Override
				public boolean mayPlace(ItemStack stack) {
					net.minecraft.world.item.equipment.Equippable e = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
					return e != null && e.slot() == equipmentSlot;
				}
			});
		}
		addStandardInventorySlots(inventory, 8, 84);
		addSlot(new Slot(inventory, 40, 77, 62));
	}

	public Player owner() {
		return owner;
	}

	public SimpleContainer getCraftSlots() {
		return craftSlots;
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack result = ItemStack.EMPTY;
		Slot slot = slots.get(index);
		if (slot.hasItem()) {
			ItemStack stack = slot.getItem();
			result = stack.copy();
			// No armour or shield is routed to its equipment slot here, and a crafted result fills
			// forward, unlike the game, which fills it from the hotbar end.
			if (index == 0 || (index >= CRAFT_SLOT_START && index < CRAFT_SLOT_END) || (index >= ARMOR_SLOT_START && index < ARMOR_SLOT_END) || index == SHIELD_SLOT) {
				if (!moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false))
					return ItemStack.EMPTY;
			} else if (index >= INV_SLOT_START && index < INV_SLOT_END) {
				if (!moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false))
					return ItemStack.EMPTY;
			} else if (index >= USE_ROW_SLOT_START && index < USE_ROW_SLOT_END) {
				if (!moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false))
					return ItemStack.EMPTY;
			}
			if (stack.isEmpty())
				slot.setByPlayer(ItemStack.EMPTY, result);
			else
				slot.setChanged();
			if (stack.getCount() == result.getCount())
				return ItemStack.EMPTY;
			slot.onTake(player, stack);
		}
		return result;
	}
}
