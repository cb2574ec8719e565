/*
 * Draws the preparer's container screen as one fixed 176×166 texture behind the inherited slots
 * and labels, with no extra readouts.
 */
package net.mcreator.smesharia.client.gui;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.GuiGraphics;

import net.mcreator.smesharia.world.inventory.PreparerGUIMenu;

public class PreparerGUIScreen extends AbstractContainerScreen<PreparerGUIMenu> {
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/screens/preparer_gui.png");

	public PreparerGUIScreen(PreparerGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		// These values also serve as the texture's full size in renderBg, so the whole PNG is
		// stretched to fill the panel whatever its real size.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// leftPos/topPos are centred by the parent from imageWidth/imageHeight during init, which
		// is why the constructor sets the size first.
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
	}
}
