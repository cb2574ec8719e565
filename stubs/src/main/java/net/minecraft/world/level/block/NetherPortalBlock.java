// Stand-in for the game's class net.minecraft.world.level.block.NetherPortalBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class NetherPortalBlock extends Block {
	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

	public NetherPortalBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AXIS);
	}

	/** The game's rule: a change beside the portal in its own plane that leaves it without a whole frame (here: a neighbour that is neither portal nor obsidian) breaks it. */
	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		Direction.Axis side = direction.getAxis();
		boolean across = side != state.getValue(AXIS) && side.isHorizontal();
		if (!across && !neighborState.is(this) && !neighborState.is(Blocks.OBSIDIAN))
			return Blocks.AIR.defaultBlockState();
		return super.updateShape(state, level, pos, direction, neighborPos, neighborState);
	}
}
