// Stand-in for the game's class net.minecraft.world.level.LevelReader, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	ChunkAccess getChunk(BlockPos pos);

	Holder<Biome> getBiome(BlockPos pos);

	int getHeight(Heightmap.Types type, int x, int z);

	boolean isEmptyBlock(BlockPos pos);

	int getMaxLocalRawBrightness(BlockPos pos);

	int getBrightness(LightLayer layer, BlockPos pos);

	int getRawBrightness(BlockPos pos, int amount);

	boolean canSeeSky(BlockPos pos);

	boolean isClientSide();

	DimensionType dimensionType();
}
