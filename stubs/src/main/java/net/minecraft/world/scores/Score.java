// Stand-in for the game's class net.minecraft.world.scores.Score, written from the mod's calls.
package net.minecraft.world.scores;

public class Score implements ReadOnlyScoreInfo {
	private int value;
	private boolean locked = true;

	@Override
	public int value() {
		return value;
	}

	public void value(int v) {
		this.value = v;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
