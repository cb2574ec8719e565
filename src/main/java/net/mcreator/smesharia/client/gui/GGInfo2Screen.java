/*
 * Screen for the GGInfo2 menu that draws no background of its own, so only what
 * AbstractContainerScreen draws by default appears.
 */
package net.mcreator.smesharia.client.gui;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.GuiGraphics;

import net.mcreator.smesharia.world.inventory.GGInfo2Menu;

public class GGInfo2Screen extends AbstractContainerScreen<GGInfo2Menu> {
	public GGInfo2Screen(GGInfo2Menu container, Inventory inventory, Component text) {
		super(container, inventory, text);
	}

	/**
	 * renderBg is abstract in the parent, so it has to be overridden; left empty, nothing is
	 * painted behind the slots.
	 */
	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
	}
}
