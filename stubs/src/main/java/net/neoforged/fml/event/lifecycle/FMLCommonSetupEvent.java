// Stand-in for the loader's class net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent, written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
	public FMLCommonSetupEvent(ModContainer container) {
		super(container);
	}

	public FMLCommonSetupEvent() {
		super();
	}
}
