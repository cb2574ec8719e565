/*
 * Container menu for the oxygen generator: five machine slots, the player's inventory and eight
 * synced values, five of which have getters for the screen. It binds to the
 * OxygenGeneratorBlockEntity at the position from the open packet, or falls back to an empty
 * 5-slot container and 8-value data. The protected constructor takes the menu type, so a subclass
 * can reuse the same layout under another registered type.
 */
package net.mcreator.smesharia.world.inventory;

import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.Container;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.BlockPos;

import net.mcreator.smesharia.init.SmeshariaModMenus;
import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;

public class OxygengeneratorguiMenu extends AbstractContainerMenu {
	public final Level world;
	public final Player entity;
	public int x, y, z;
	private final Container container;
	private final ContainerData data;

	public OxygengeneratorguiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		// Uses the OXYGENGENERATORGUI menu type; subclasses call the protected constructor with
		// their own type.
		this(SmeshariaModMenus.OXYGENGENERATORGUI.get(), id, inv, extraData);
	}

	protected OxygengeneratorguiMenu(MenuType<?> type, int id, Inventory inv, FriendlyByteBuf extraData) {
		super(type, id);
		this.entity = inv.player;
		this.world = inv.player.level();
		Container container = new SimpleContainer(5);
		// These empty fallbacks keep five slots and eight values when no generator is found at the
		// position.
		ContainerData data = new SimpleContainerData(8);
		if (extraData != null) {
			BlockPos pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
			if (world.getBlockEntity(pos) instanceof OxygenGeneratorBlockEntity generator) {
				container = generator;
				data = generator.getContainerData();
			}
		}
		this.container = container;
		this.data = data;
		// Menu indices 0 to 4 follow this call order (leaves, fuel 1, powder, fuel 2, ammonium),
		// each at the block entity's own slot index; the player inventory starts at 5.
		this.addSlot(slot(OxygenGeneratorBlockEntity.SLOT_LEAVES, 16, 8));
		this.addSlot(slot(OxygenGeneratorBlockEntity.SLOT_FUEL1, 16, 52));
		this.addSlot(slot(OxygenGeneratorBlockEntity.SLOT_POWDER, 44, 26));
		this.addSlot(slot(OxygenGeneratorBlockEntity.SLOT_FUEL2, 34, 65));
		this.addSlot(slot(OxygenGeneratorBlockEntity.SLOT_AMMONIUM, 44, 44));
		this.addStandardInventorySlots(inv, 8, 84);
		// Registers all eight values for syncing; the getters below read indices 0 to 4.
		this.addDataSlots(data);
	}

	private Slot slot(int index, int sx, int sy) {
		return new Slot(container, index, sx, sy) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				// The block entity's canPlaceItem decides what each slot accepts, which also
				// steers shift-clicks into the right slot.
				return container.canPlaceItem(getContainerSlot(), stack);
			}
		};
	}

	public int getEnergy() {
		return data.get(0);
	}

	public int getOxygen() {
		return data.get(1);
	}

	public int getNitrogen() {
		return data.get(2);
	}

	public int getBalance() {
		return data.get(3);
	}

	public int getStatus() {
		return data.get(4);
	}

	@Override
	public boolean stillValid(Player player) {
		return container.stillValid(player);
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		ItemStack itemstack = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot.hasItem()) {
			ItemStack itemstack1 = slot.getItem();
			itemstack = itemstack1.copy();
			// Machine slots 0 to 4 empty into the player inventory, filling from its last slot
			// backwards.
			if (index < 5) {
				if (!this.moveItemStackTo(itemstack1, 5, this.slots.size(), true))
					return ItemStack.EMPTY;
			} else if (!this.moveItemStackTo(itemstack1, 0, 5, false)) {
				// From the player, all five machine slots are tried (the end index 5 is
				// exclusive), and canPlaceItem picks which ones accept the item.
				return ItemStack.EMPTY;
			}
			// Clears a drained slot; otherwise marks the remainder changed.
			if (itemstack1.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return itemstack;
	}
}
