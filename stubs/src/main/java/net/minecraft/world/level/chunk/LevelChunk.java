// Stand-in for the game's class net.minecraft.world.level.chunk.LevelChunk, written from the mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
	public LevelChunk(Level level, ChunkPos pos) {
		super(level, pos);
	}

	public Level getLevel() {
		return level;
	}
}
