/*
 * Container menu for the compressor block: three machine slots plus the player's inventory, with
 * two synced numbers for the screen. The constructor reads the block position from the open packet
 * and binds to the CompressorBlockEntity there. Without packet data, or without that block entity,
 * it falls back to an empty 3-slot container and 2-value data, so the slot layout stays the same.
 */
package net.mcreator.smesharia.world.inventory;

import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.Container;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.BlockPos;

import net.mcreator.smesharia.init.SmeshariaModMenus;
import net.mcreator.smesharia.block.entity.CompressorBlockEntity;

public class CompressorGUIMenu extends AbstractContainerMenu {
	public final Level world;
	public final Player entity;
	/**
	 * Block coordinates from the open packet; all zero when no packet data was given.
	 */
	public int x, y, z;
	private final Container container;
	private final ContainerData data;

	public CompressorGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(SmeshariaModMenus.COMPRESSOR_GUI.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		Container container = new SimpleContainer(3);
		ContainerData data = new SimpleContainerData(2);
		if (extraData != null) {
			BlockPos pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
			if (world.getBlockEntity(pos) instanceof CompressorBlockEntity compressor) {
				container = compressor;
				data = compressor.getContainerData();
			}
		}
		// Assigned once after the lookup, so the fields stay final while the locals may be swapped
		// for the block entity.
		this.container = container;
		this.data = data;
		// Menu slot order is 0 input, 1 fuel, 2 output, and the player inventory follows at 3 to
		// 38; quickMoveStack relies on this.
		this.addSlot(slot(CompressorBlockEntity.SLOT_INPUT, 56, 17));
		this.addSlot(slot(CompressorBlockEntity.SLOT_FUEL, 56, 53));
		this.addSlot(slot(CompressorBlockEntity.SLOT_OUTPUT, 116, 35));
		this.addStandardInventorySlots(inv, 8, 84);
		// Registers the two values for syncing; getBurnTime reads index 0 and getProgress reads
		// index 1.
		this.addDataSlots(data);
	}

	private Slot slot(int index, int sx, int sy) {
		return new Slot(container, index, sx, sy) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				// The backing container's canPlaceItem decides what each slot accepts, and
				// shift-clicks follow the same rule.
				return container.canPlaceItem(getContainerSlot(), stack);
			}
		};
	}

	public int getBurnTime() {
		return data.get(0);
	}

	public int getProgress() {
		return data.get(1);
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
			// Items from a machine slot go to the player inventory, filling from its last slot
			// backwards.
			if (index < 3) {
				if (!this.moveItemStackTo(itemstack1, 3, this.slots.size(), true))
					return ItemStack.EMPTY;
			} else if (!this.moveItemStackTo(itemstack1, 0, 2, false)) {
				// Reached when neither input nor fuel can take the stack; the end index 2 is
				// exclusive, so the output slot is never tried.
				return ItemStack.EMPTY;
			}
			// A drained slot is set to EMPTY; otherwise the remainder is marked changed.
			if (itemstack1.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return itemstack;
	}
}
