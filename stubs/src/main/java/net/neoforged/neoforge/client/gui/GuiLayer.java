// Stand-in for the loader's class net.neoforged.neoforge.client.gui.GuiLayer, written from the mod's calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface GuiLayer {
	void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
}
