// Stand-in for the loader's class net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent, written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Registers dimension effects by the effects id named in a dimension type (into DimensionSpecialEffects). */
public class RegisterDimensionSpecialEffectsEvent extends Event implements IModBusEvent {
	public RegisterDimensionSpecialEffectsEvent() {
	}

	public void register(ResourceLocation dimensionType, DimensionSpecialEffects effects) {
		DimensionSpecialEffects.register(dimensionType, effects);
	}
}
