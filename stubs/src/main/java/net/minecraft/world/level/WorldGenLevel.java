// Stand-in for the game's class net.minecraft.world.level.WorldGenLevel, written from the mod's calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
	long getSeed();
}
