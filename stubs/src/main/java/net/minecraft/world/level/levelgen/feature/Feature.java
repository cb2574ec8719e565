// Stand-in for the game's class net.minecraft.world.level.levelgen.feature.Feature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
	private final Codec<FC> configuredCodec;

	public Feature(Codec<FC> codec) {
		this.configuredCodec = codec;
	}

	public Codec<FC> configuredCodec() {
		return configuredCodec;
	}

	public abstract boolean place(FeaturePlaceContext<FC> context);

	/** Places the feature at origin with the given config (the game's placement and tests use this). */
	public boolean place(FC config, WorldGenLevel level, Object chunkGenerator, RandomSource random, BlockPos origin) {
		return place(new FeaturePlaceContext<>(Optional.empty(), level, chunkGenerator, random, origin, config));
	}

	protected void setBlock(net.minecraft.world.level.LevelWriter level, BlockPos pos, BlockState state) {
		level.setBlock(pos, state, 3);
	}
}
