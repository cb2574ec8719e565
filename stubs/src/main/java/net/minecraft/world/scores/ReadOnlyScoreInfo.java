// Stand-in for the game's class net.minecraft.world.scores.ReadOnlyScoreInfo, written from the mod's calls.
package net.minecraft.world.scores;

public interface ReadOnlyScoreInfo {
	int value();

	boolean isLocked();
}
