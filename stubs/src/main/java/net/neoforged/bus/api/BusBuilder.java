// Stand-in for the loader's class net.neoforged.bus.api.BusBuilder, written from the mod's calls.
package net.neoforged.bus.api;

import net.neoforged.bus.EventBus;

public final class BusBuilder {
	private String name = "bus";

	public static BusBuilder builder() {
		return new BusBuilder();
	}

	public BusBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public IEventBus build() {
		return new EventBus(name);
	}
}
