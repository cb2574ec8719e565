// Stand-in for the loader's class net.neoforged.fml.ModLoader, written from the mod's calls.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Posts mod-bus events to every loaded mod's bus. */
public final class ModLoader {
	private ModLoader() {
	}

	public static <T extends Event & IModBusEvent> T postEventWithReturn(T event) {
		for (ModContainer c : ModList.get().getMods()) {
			IEventBus bus = c.getEventBus();
			if (bus != null)
				bus.post(event);
		}
		return event;
	}

	public static <T extends Event & IModBusEvent> void postEvent(T event) {
		postEventWithReturn(event);
	}
}
