// Stand-in for the game's class net.minecraft.world.scores.ScoreHolder, written from the mod's calls.
package net.minecraft.world.scores;

public interface ScoreHolder {
	String getScoreboardName();

	static ScoreHolder forNameOnly(String name) {
		return new Named(name);
	}

	record Named(String name) implements ScoreHolder {
		@Override
		public String getScoreboardName() {
			return name;
		}
	}
}
