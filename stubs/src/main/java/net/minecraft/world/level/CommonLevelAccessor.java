// Stand-in for the game's class net.minecraft.world.level.CommonLevelAccessor, written from the mod's calls.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
