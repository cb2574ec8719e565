// Stand-in for the loader's class net.neoforged.neoforge.client.event.RenderGuiLayerEvent, written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public abstract class RenderGuiLayerEvent extends Event {
	private final GuiGraphics guiGraphics;
	private final DeltaTracker partialTick;
	private final ResourceLocation name;
	private final GuiLayer layer;

	protected RenderGuiLayerEvent(GuiGraphics guiGraphics, DeltaTracker partialTick, ResourceLocation name, GuiLayer layer) {
		this.guiGraphics = guiGraphics;
		this.partialTick = partialTick;
		this.name = name;
		this.layer = layer;
	}

	public GuiGraphics getGuiGraphics() {
		return guiGraphics;
	}

	public DeltaTracker getPartialTick() {
		return partialTick;
	}

	public ResourceLocation getName() {
		return name;
	}

	public GuiLayer getLayer() {
		return layer;
	}

	/** Canceling skips this layer. */
	public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
		public Pre(GuiGraphics guiGraphics, DeltaTracker partialTick, ResourceLocation name, GuiLayer layer) {
			super(guiGraphics, partialTick, name, layer);
		}
	}

	public static class Post extends RenderGuiLayerEvent {
		public Post(GuiGraphics guiGraphics, DeltaTracker partialTick, ResourceLocation name, GuiLayer layer) {
			super(guiGraphics, partialTick, name, layer);
		}
	}
}
