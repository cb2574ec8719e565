// Stand-in for the game's class net.minecraft.client.sounds.SoundManager, written from the mod's calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing; counts what it was asked to play. */
public class SoundManager {
	public final List<Object> played = new ArrayList<>();

	public void play(Object sound) {
		if (played.size() > 4096)
			played.clear();
		played.add(sound);
	}

	public void stop() {
	}

	public void stop(Object sound) {
	}

	public boolean isActive(Object sound) {
		return false;
	}
}
