// Stand-in for the game's class com.mojang.authlib.GameProfile, written from the mod's calls.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** A player's account: id and name. */
public class GameProfile {
	/**
	 * This keeps no property map, unlike authlib's profile.
	 */
	private final UUID id;
	private final String name;

	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public UUID id() {
		return id;
	}

	public String name() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof GameProfile g && Objects.equals(id, g.id) && Objects.equals(name, g.name));
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	@Override
	public String toString() {
		return "GameProfile[" + id + ", " + name + "]";
	}
}
