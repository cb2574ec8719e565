// Stand-in for the game's class net.minecraft.world.level.material.FlowingFluid, written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A fluid with a source form and a flowing form. Subclasses come in pairs (Source / Flowing): the Flowing
 * one adds {@link #LEVEL} to its state definition and answers its amount from it; the Source answers 8.
 * A tick spreads plainly: down into open space as a falling flow, otherwise (or always, for a source)
 * sideways into open space with the amount lowered by {@link #getDropOff}; nothing dries up.
 */
public abstract class FlowingFluid extends Fluid {
	public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

	protected FlowingFluid() {
		FluidState d = defaultFluidState();
		if (d.hasProperty(FALLING))
			d = d.setValue(FALLING, false);
		if (d.hasProperty(LEVEL))
			d = d.setValue(LEVEL, 7);
		registerDefaultState(d);
	}

	@Override
	protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
		builder.add(FALLING);
	}

	/** The flowing form of this fluid. */
	public Fluid getFlowing() {
		return this;
	}

	/** The source form of this fluid. */
	public Fluid getSource() {
		return this;
	}

	public FluidState getFlowing(int amount, boolean falling) {
		FluidState s = getFlowing().defaultFluidState();
		if (s.hasProperty(LEVEL))
			s = s.setValue(LEVEL, Math.max(1, Math.min(8, amount)));
		return s.trySetValue(FALLING, falling);
	}

	public FluidState getSource(boolean falling) {
		return getSource().defaultFluidState().trySetValue(FALLING, falling);
	}

	@Override
	public boolean isSame(Fluid other) {
		return other == getSource() || other == getFlowing();
	}

	/**
	 * Fixed false and never read by tick, so two sources never make a new one, unlike water in the
	 * game.
	 */
	protected boolean canConvertToSource(ServerLevel level) {
		return false;
	}

	protected int getSlopeFindDistance(LevelReader level) {
		return 4;
	}

	protected int getDropOff(LevelReader level) {
		return 1;
	}

	protected void beforeDestroyingBlock(net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockState state) {
	}

	/** The LiquidBlock LEVEL value for a fluid state: 0 source, 8 - amount flowing, +8 falling. */
	public static int getLegacyLevel(FluidState state) {
		if (state.isSource())
			return 0;
		boolean falling = state.hasProperty(FALLING) && state.getValue(FALLING);
		return 8 - Math.min(state.getAmount(), 8) + (falling ? 8 : 0);
	}

	@Override
	protected void tick(ServerLevel level, BlockPos pos, BlockState blockState, FluidState fluidState) {
		if (fluidState.isEmpty() || !isSame(fluidState.getType()))
			return;
		BlockPos below = pos.below();
		boolean wentDown = false;
		if (!level.isOutsideBuildHeight(below) && canSpreadInto(level, below, 8)) {
			spreadTo(level, below, getFlowing(8, true));
			wentDown = true;
		}
		if (wentDown && !fluidState.isSource())
			return;
		boolean falling = fluidState.hasProperty(FALLING) && fluidState.getValue(FALLING);
		int side = (fluidState.isSource() || falling ? 8 : fluidState.getAmount()) - getDropOff(level);
		if (side <= 0)
			return;
		// All four sides get the same amount; the game prefers the shortest way down within
		// getSlopeFindDistance, which is never read here.
		for (Direction d : new Direction[] { Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST }) {
			BlockPos np = pos.relative(d);
			if (canSpreadInto(level, np, side))
				spreadTo(level, np, getFlowing(side, false));
		}
	}

	/** Open space, or a weaker flow of this same fluid. */
	protected boolean canSpreadInto(Level level, BlockPos pos, int amount) {
		BlockState state = level.getBlockState(pos);
		FluidState there = state.getFluidState();
		if (!there.isEmpty()) {
			if (!isSame(there.getType()))
				return false;
			return !there.isSource() && there.getAmount() < amount;
		}
		return state.isAir() || state.canBeReplaced();
	}

	protected void spreadTo(Level level, BlockPos pos, FluidState state) {
		BlockState old = level.getBlockState(pos);
		if (!old.isAir() && old.getFluidState().isEmpty())
			beforeDestroyingBlock(level, pos, old);
		BlockState legacy = state.createLegacyBlock();
		level.setBlock(pos, legacy, 3);
		if (!(legacy.getBlock() instanceof LiquidBlock) || !level.hasScheduledTick(pos, legacy.getBlock()))
			level.scheduleTick(pos, legacy.getBlock(), getTickDelay(level));
	}
}
