// Stand-in for the game's class net.minecraft.world.level.block.CropBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with an age; grows one step on a random tick (1 in 5) when there is light, bone meal adds 2..5. */
public class CropBlock extends BushBlock implements BonemealableBlock {
	public static final int MAX_AGE = 7;
	public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

	public CropBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE);
	}

	protected IntegerProperty getAgeProperty() {
		return AGE;
	}

	public int getMaxAge() {
		return MAX_AGE;
	}

	public int getAge(BlockState state) {
		return state.getValue(getAgeProperty());
	}

	public BlockState getStateForAge(int age) {
		return defaultBlockState().setValue(getAgeProperty(), age);
	}

	public final boolean isMaxAge(BlockState state) {
		return getAge(state) >= getMaxAge();
	}

	/**
	 * The game's crop also needs enough light to survive, while this stub inherits a survival
	 * check that looks only at the block below.
	 */
	@Override
	protected boolean mayPlaceOn(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos) {
		return state.getBlock() instanceof FarmBlock;
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		return !isMaxAge(state);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = getAge(state);
		// The game's growth chance depends on the nearby farmland and its moisture, where this
		// stub uses a fixed 1 in 5.
		if (age < getMaxAge() && level.getRawBrightness(pos, 0) >= 9 && random.nextInt(5) == 0)
			level.setBlock(pos, getStateForAge(age + 1), 2);
	}

	protected int getBonemealAgeIncrease(Level level) {
		return Mth.nextInt(level.getRandom(), 2, 5);
	}

	public void growCrops(Level level, BlockPos pos, BlockState state) {
		int age = Math.min(getMaxAge(), getAge(state) + getBonemealAgeIncrease(level));
		level.setBlock(pos, getStateForAge(age), 2);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		return !isMaxAge(state);
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		growCrops(level, pos, state);
	}
}
