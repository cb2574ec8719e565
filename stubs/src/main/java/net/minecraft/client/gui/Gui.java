// Stand-in for the game's class net.minecraft.client.gui.Gui, written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/**
 * The in-game HUD. Its layers (vanilla ones drawing nothing, plus those added through
 * RegisterGuiLayersEvent) are kept in the loader's GuiLayerManager; render draws them in order,
 * each inside RenderGuiLayerEvent.Pre/Post.
 */
public class Gui {
	private final Minecraft minecraft;
	private final BossHealthOverlay bossOverlay;

	public Gui(Minecraft minecraft) {
		this.minecraft = minecraft;
		this.bossOverlay = new BossHealthOverlay(minecraft);
	}

	public BossHealthOverlay getBossOverlay() {
		return bossOverlay;
	}

	/** The layer names in render order. */
	public List<ResourceLocation> getLayerNames() {
		List<ResourceLocation> out = new ArrayList<>();
		for (GuiLayerManager.NamedLayer l : GuiLayerManager.layers())
			out.add(l.name());
		return out;
	}

	/**
	 * Does nothing here; the game's tick counts down HUD message and title timers.
	 */
	public void tick(boolean paused) {
	}

	public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
		GuiLayerManager.render(graphics, deltaTracker);
	}
}
