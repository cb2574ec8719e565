// Stand-in for the loader's class net.neoforged.bus.api.Event, written from the mod's calls.
package net.neoforged.bus.api;

public abstract class Event {
	private boolean canceled;

	protected Event() {
	}

	public final void setCanceledInternal(boolean canceled) {
		this.canceled = canceled;
	}

	public final boolean isCanceledInternal() {
		return canceled;
	}
}
