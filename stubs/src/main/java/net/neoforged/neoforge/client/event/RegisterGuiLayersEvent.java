// Stand-in for the loader's class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/** Registers HUD layers relative to others (into GuiLayerManager). */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
	public RegisterGuiLayersEvent() {
	}

	public void registerBelowAll(ResourceLocation id, GuiLayer layer) {
		GuiLayerManager.registerBelowAll(id, layer);
	}

	public void registerBelow(ResourceLocation other, ResourceLocation id, GuiLayer layer) {
		GuiLayerManager.registerBelow(other, id, layer);
	}

	public void registerAbove(ResourceLocation other, ResourceLocation id, GuiLayer layer) {
		GuiLayerManager.registerAbove(other, id, layer);
	}

	public void registerAboveAll(ResourceLocation id, GuiLayer layer) {
		GuiLayerManager.registerAboveAll(id, layer);
	}
}
