// Stand-in for the game's class net.minecraft.world.level.LevelHeightAccessor, written from the mod's calls.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	int getHeight();

	int getMinY();

	default int getMaxY() {
		return getMinY() + getHeight() - 1;
	}
}
