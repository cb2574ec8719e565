// Stand-in for the loader's class net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent, written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLDedicatedServerSetupEvent extends ParallelDispatchEvent {
	public FMLDedicatedServerSetupEvent(ModContainer container) {
		super(container);
	}

	public FMLDedicatedServerSetupEvent() {
		super();
	}
}
