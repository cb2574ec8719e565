// Stand-in for the game's class net.minecraft.server.level.ServerBossEvent, written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/** A boss bar with its set of viewing players. All boss bars created are listed in {@link #all()} for tests. */
public class ServerBossEvent extends BossEvent {
	private static final List<java.lang.ref.WeakReference<ServerBossEvent>> ALL = new ArrayList<>();
	private final Set<ServerPlayer> players = new LinkedHashSet<>();
	private boolean visible = true;

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		this(Mth.createInsecureUUID(), name, color, overlay);
	}

	public ServerBossEvent(java.util.UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
		super(id, name, color, overlay);
		synchronized (ALL) {
			ALL.add(new java.lang.ref.WeakReference<>(this));
		}
	}

	public static List<ServerBossEvent> all() {
		List<ServerBossEvent> out = new ArrayList<>();
		synchronized (ALL) {
			ALL.removeIf(r -> r.get() == null);
			for (java.lang.ref.WeakReference<ServerBossEvent> r : ALL)
				out.add(r.get());
		}
		return out;
	}

	@Override
	public void setProgress(float progress) {
		super.setProgress(Mth.clamp(progress, 0.0F, 1.0F));
	}

	/**
	 * Only records the player; the game's ServerBossEvent also sends that player the bar when it
	 * is visible.
	 */
	public void addPlayer(ServerPlayer player) {
		players.add(player);
	}

	public void removePlayer(ServerPlayer player) {
		players.remove(player);
	}

	public void removeAllPlayers() {
		players.clear();
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Only stores the flag, while the game also shows or hides the bar for its players.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Collection<ServerPlayer> getPlayers() {
		return Collections.unmodifiableCollection(new ArrayList<>(players));
	}
}
