// Stand-in for the game's class net.minecraft.client.gui.components.BossHealthOverlay, written from the mod's calls.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/** The boss bars the client shows, by id; the mod counts them through the field "events". */
public class BossHealthOverlay {
	private final Minecraft minecraft;
	final Map<UUID, Object> events = new LinkedHashMap<>();

	public BossHealthOverlay(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Stand-in only: the client is told of a boss bar (kept by id). */
	public void add(UUID id, Object bossEvent) {
		events.put(id, bossEvent);
	}

	public void remove(UUID id) {
		events.remove(id);
	}

	public void reset() {
		events.clear();
	}

	public int size() {
		return events.size();
	}
}
