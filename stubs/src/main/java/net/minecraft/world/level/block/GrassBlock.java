// Stand-in for the game's class net.minecraft.world.level.block.GrassBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Grass: on random ticks spreads onto nearby dirt that has light above. */
public class GrassBlock extends SnowyDirtBlock implements BonemealableBlock {
	public GrassBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Grass here never reverts to dirt when covered, unlike the game.
		if (level.getMaxLocalRawBrightness(pos.above()) < 9)
			return;
		for (int i = 0; i < 4; i++) {
			BlockPos p = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
			if (level.getBlockState(p).is(Blocks.DIRT) && level.getBlockState(p.above()).isAir())
				level.setBlockAndUpdate(p, defaultBlockState());
		}
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		return level.getBlockState(pos.above()).isAir();
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// The game scatters grass and flowers around; this only sets short grass above.
		BlockPos up = pos.above();
		if (level.getBlockState(up).isAir())
			level.setBlock(up, Blocks.SHORT_GRASS.defaultBlockState(), 3);
	}

	@Override
	public BonemealableBlock.Type getType() {
		return BonemealableBlock.Type.NEIGHBOR_SPREADER;
	}
}
