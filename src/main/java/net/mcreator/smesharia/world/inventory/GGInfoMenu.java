/*
 * Menu of type GG_INFO with no slots. It ignores its open data and is always valid, and
 * shift-clicking returns EMPTY, so no items ever move.
 */
package net.mcreator.smesharia.world.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.FriendlyByteBuf;

import net.mcreator.smesharia.init.SmeshariaModMenus;

public class GGInfoMenu extends AbstractContainerMenu {
	public GGInfoMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(SmeshariaModMenus.GG_INFO.get(), id);
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
	}
}
