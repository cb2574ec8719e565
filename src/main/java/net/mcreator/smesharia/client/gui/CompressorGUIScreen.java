/*
 * Draws the compressor's container screen as a 176×166 texture behind the inherited slots and
 * labels, then adds two readouts that are read from the menu on every frame: compression progress
 * as a whole percent and burn time shown in seconds.
 */
package net.mcreator.smesharia.client.gui;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.GuiGraphics;

import net.mcreator.smesharia.world.inventory.CompressorGUIMenu;
import net.mcreator.smesharia.block.entity.CompressorBlockEntity;

public class CompressorGUIScreen extends AbstractContainerScreen<CompressorGUIMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/screens/compressor_gui.png");

	public CompressorGUIScreen(CompressorGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		// renderBg passes these as the texture's full size, so the whole PNG is stretched over the
		// panel. The parent centres leftPos/topPos from them in init, so they must be set here,
		// before init runs.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		super.renderLabels(guiGraphics, mouseX, mouseY);
		// Drawn in panel space. Multiplying before dividing keeps integer precision: if
		// COMPRESS_TIME were 200, a progress of 50 gives 5000 / 200 = 25%, whereas dividing first
		// would give 0.
		guiGraphics.drawString(this.font, this.menu.getProgress() * 100 / CompressorBlockEntity.COMPRESS_TIME + "%", 80, 40, 0xFF404040, false);
		// The value is treated as ticks and divided by 20 per second, which truncates, so 59 shows
		// as 2s.
		guiGraphics.drawString(this.font, this.menu.getBurnTime() / 20 + "s", 78, 56, 0xFFE08A1E, false);
	}
}
