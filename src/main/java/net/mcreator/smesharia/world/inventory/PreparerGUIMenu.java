/*
 * Crafting-grid menu for the preparer. It has nine grid slots backed by the PreparerBlockEntity
 * (or an empty 9-slot fallback), one result slot in a container the menu owns, and the player
 * inventory. Any grid change calls slotsChanged, which on the server looks up a PREPARING_TYPE
 * recipe for the 3×3 grid and puts its output, or nothing, in the result slot. Taking the result
 * removes one item from every grid slot and computes the result again.
 */
package net.mcreator.smesharia.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.Container;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.BlockPos;

import net.mcreator.smesharia.recipe.PreparerModRecipes;
import net.mcreator.smesharia.init.PreparerMenuInit;
import net.mcreator.smesharia.block.entity.PreparerBlockEntity;

public class PreparerGUIMenu extends AbstractContainerMenu {
	public final Level world;
	public final Player entity;
	public int x, y, z;
	private final Container container;
	/**
	 * Owned by this menu and not stored in the block, so the result is always rebuilt from the
	 * grid.
	 */
	private final SimpleContainer result = new SimpleContainer(1);

	public PreparerGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(PreparerMenuInit.PREPARER_GUI, id);
		this.entity = inv.player;
		this.world = inv.player.level();
		Container container = new SimpleContainer(9);
		if (extraData != null) {
			BlockPos pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
			if (world.getBlockEntity(pos) instanceof PreparerBlockEntity preparer)
				container = preparer;
		}
		this.container = container;
		// A grid slot's index is col + row × 3, so menu slots 0 to 8 run row by row; for example
		// row 1, col 2 is slot 5 at (66, 35).
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++)
				this.addSlot(new Slot(container, col + row * 3, 30 + col * 18, 17 + row * 18) {
					@Override
					public void setChanged() {
						super.setChanged();
						// Computes the result again whenever a grid slot is changed through the
						// menu.
						slotsChanged(container);
					}
				});
		// Menu index 9; the player inventory follows at 10 to 45.
		this.addSlot(new Slot(result, 0, 124, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				// Output only: nothing can be placed here by hand.
				return false;
			}

			@Override
			public void onTake(Player player, ItemStack stack) {
				// Забираем по одному предмету из каждой занятой клетки сетки.
				for (int i = 0; i < 9; i++)
					PreparerGUIMenu.this.container.removeItem(i, 1);
				// Recomputes after consuming, so the slot shows what the remaining items make, or
				// nothing.
				slotsChanged(PreparerGUIMenu.this.container);
			}
		});
		this.addStandardInventorySlots(inv, 8, 84);
		// Fills the result for whatever the grid already holds when the menu opens.
		slotsChanged(container);
	}

	@Override
	public void slotsChanged(Container changed) {
		// Recipe lookup runs only on the server level; the client never computes the result
		// itself.
		if (!(world instanceof ServerLevel level))
			return;
		List<ItemStack> grid = new ArrayList<>();
		for (int i = 0; i < 9; i++)
			grid.add(container.getItem(i));
		// The list is in slot order, so CraftingInput sees the same 3×3 layout as the screen.
		CraftingInput input = CraftingInput.of(3, 3, grid);
		// The matching recipe is assembled; with no match the slot is set to EMPTY, so a stale
		// result never stays.
		result.setItem(0, level.recipeAccess().getRecipeFor(PreparerModRecipes.PREPARING_TYPE, input, level).map(r -> r.value().assemble(input, level.registryAccess())).orElse(ItemStack.EMPTY));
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
			// Indices 0 to 9 (grid and result) go to the player inventory, last slot first.
			if (index < 10) {
				if (!this.moveItemStackTo(itemstack1, 10, this.slots.size(), true))
					return ItemStack.EMPTY;
			} else if (!this.moveItemStackTo(itemstack1, 0, 9, false)) {
				// From the player, the end index 9 is exclusive, so only the nine grid slots are
				// tried and never the result slot.
				return ItemStack.EMPTY;
			}
			if (itemstack1.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
			// A shift-clicked result calls onTake here, so the grid ingredients are consumed just
			// as when the result is taken normally.
			if (index == 9)
				slot.onTake(playerIn, itemstack);
		}
		return itemstack;
	}
}
