// Stand-in for the game's class net.minecraft.world.level.block.FallingBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block that drops down (plainly: moves to the lowest open spot) two ticks after it is placed over open space. */
public class FallingBlock extends Block {
	public FallingBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	public static boolean isFree(BlockState state) {
		return state.isAir() || state.liquid() || state.canBeReplaced();
	}

	protected int getDelayAfterPlace() {
		return 2;
	}

	/**
	 * Only placement schedules a fall here; the game also rechecks when a neighbour changes.
	 */
	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		if (!level.isClientSide())
			level.scheduleTick(pos, this, getDelayAfterPlace());
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		BlockPos target = pos;
		while (!level.isOutsideBuildHeight(target.below()) && isFree(level.getBlockState(target.below())))
			target = target.below();
		if (target.equals(pos))
			return;
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(target, state, 3);
		onLand(level, target, state, level.getBlockState(target.below()));
	}

	protected void onLand(Level level, BlockPos pos, BlockState state, BlockState onto) {
	}

	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		return -16777216;
	}
}
