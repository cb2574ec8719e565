// Stand-in for the loader's class net.neoforged.neoforge.client.gui.GuiLayerManager, written from the mod's calls.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The HUD layers in drawing order: the game's own (which draw nothing here) and the registered ones.
 * {@link #render} draws each inside RenderGuiLayerEvent.Pre/Post, skipping canceled ones.
 */
public final class GuiLayerManager {
	public record NamedLayer(ResourceLocation name, GuiLayer layer) {
	}

	private static final List<NamedLayer> LAYERS = new ArrayList<>();

	static {
		for (ResourceLocation id : VanillaGuiLayers.ORDER)
			LAYERS.add(new NamedLayer(id, (g, d) -> {
			}));
	}

	private GuiLayerManager() {
	}

	public static synchronized List<NamedLayer> layers() {
		return Collections.unmodifiableList(new ArrayList<>(LAYERS));
	}

	private static int indexOf(ResourceLocation id) {
		for (int i = 0; i < LAYERS.size(); i++)
			if (LAYERS.get(i).name().equals(id))
				return i;
		throw new IllegalArgumentException("No GUI layer " + id);
	}

	private static void checkNew(ResourceLocation id) {
		for (NamedLayer l : LAYERS)
			if (l.name().equals(id))
				throw new IllegalArgumentException("GUI layer already registered: " + id);
	}

	public static synchronized void registerAbove(ResourceLocation other, ResourceLocation id, GuiLayer layer) {
		checkNew(id);
		LAYERS.add(indexOf(other) + 1, new NamedLayer(id, layer));
	}

	public static synchronized void registerBelow(ResourceLocation other, ResourceLocation id, GuiLayer layer) {
		checkNew(id);
		LAYERS.add(indexOf(other), new NamedLayer(id, layer));
	}

	public static synchronized void registerAboveAll(ResourceLocation id, GuiLayer layer) {
		checkNew(id);
		LAYERS.add(new NamedLayer(id, layer));
	}

	public static synchronized void registerBelowAll(ResourceLocation id, GuiLayer layer) {
		checkNew(id);
		LAYERS.add(0, new NamedLayer(id, layer));
	}

	public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
		for (NamedLayer l : layers()) {
			RenderGuiLayerEvent.Pre pre = NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(guiGraphics, deltaTracker, l.name(), l.layer()));
			if (pre.isCanceled())
				continue;
			l.layer().render(guiGraphics, deltaTracker);
			NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(guiGraphics, deltaTracker, l.name(), l.layer()));
		}
	}
}
