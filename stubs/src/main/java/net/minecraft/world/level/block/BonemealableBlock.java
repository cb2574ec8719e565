// Stand-in for the game's class net.minecraft.world.level.block.BonemealableBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
	boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state);

	boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state);

	void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state);

	default BlockPos getParticlePos(BlockPos pos) {
		return getType() == Type.NEIGHBOR_SPREADER ? pos.above() : pos;
	}

	default Type getType() {
		return Type.GROWER;
	}

	enum Type {
		NEIGHBOR_SPREADER, GROWER
	}
}
