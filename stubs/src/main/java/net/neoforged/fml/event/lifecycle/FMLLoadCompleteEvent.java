// Stand-in for the loader's class net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent, written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.fml.ModContainer;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
	public FMLLoadCompleteEvent(ModContainer container) {
		super(container);
	}

	public FMLLoadCompleteEvent() {
		super();
	}
}
