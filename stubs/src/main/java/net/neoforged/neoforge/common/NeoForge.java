// Stand-in for the loader's class net.neoforged.neoforge.common.NeoForge, written from the mod's calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
	/** The game bus: every event that is not a mod-bus event. */
	public static final IEventBus EVENT_BUS = new EventBus("neoforge");
}
