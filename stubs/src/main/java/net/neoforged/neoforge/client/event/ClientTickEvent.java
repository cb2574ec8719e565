// Stand-in for the loader's class net.neoforged.neoforge.client.event.ClientTickEvent, written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
	protected ClientTickEvent() {
	}

	public static class Pre extends ClientTickEvent {
		public Pre() {
		}
	}

	public static class Post extends ClientTickEvent {
		public Post() {
		}
	}
}
