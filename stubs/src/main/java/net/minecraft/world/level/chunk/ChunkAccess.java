// Stand-in for the game's class net.minecraft.world.level.chunk.ChunkAccess, written from the mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-wide column of a level. Blocks live in the level; the chunk is a view with a position. */
public abstract class ChunkAccess {
	protected final Level level;
	protected final ChunkPos chunkPos;
	private boolean unsaved;

	protected ChunkAccess(Level level, ChunkPos chunkPos) {
		this.level = level;
		this.chunkPos = chunkPos;
	}

	public ChunkPos getPos() {
		return chunkPos;
	}

	public BlockState getBlockState(BlockPos pos) {
		return level.getBlockState(pos);
	}

	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
		return level.getNoiseBiome(quartX, quartY, quartZ);
	}

	/** Changes the biome of one 4x4x4 cell (quart coordinates, absolute); the mod calls this by reflection. */
	private void setBiome(int quartX, int quartY, int quartZ, Holder<Biome> biome) {
		level.setNoiseBiome(quartX, quartY, quartZ, biome);
	}

	public void markUnsaved() {
		unsaved = true;
	}

	public boolean isUnsaved() {
		return unsaved;
	}

	public int getMinY() {
		return level.getMinY();
	}

	public int getHeight() {
		return level.getHeight();
	}
}
