// Stand-in for the game's class net.minecraft.world.level.chunk.ChunkGenerator, written from the mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

/** A dimension's generator as its data file declares it; the stand-in generates no terrain with it. */
public abstract class ChunkGenerator {
	private final BiomeSource biomeSource;

	protected ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}
}
