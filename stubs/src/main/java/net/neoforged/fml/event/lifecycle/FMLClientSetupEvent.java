// Stand-in for the loader's class net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
	public FMLClientSetupEvent(ModContainer container) {
		super(container);
	}

	public FMLClientSetupEvent() {
		super();
	}
}
