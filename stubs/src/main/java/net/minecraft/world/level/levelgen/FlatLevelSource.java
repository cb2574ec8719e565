// Stand-in for the game's class net.minecraft.world.level.levelgen.FlatLevelSource, written from the mod's calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The {@code minecraft:flat} generator with its one biome; the stand-in keeps no layers (it places no blocks). */
public class FlatLevelSource extends ChunkGenerator {
	public FlatLevelSource(BiomeSource biomeSource) {
		super(biomeSource);
	}
}
