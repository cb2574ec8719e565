// Stand-in for the game's class net.minecraft.world.level.block.DoorBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

/** A two-high door; opening toggles both halves. */
public class DoorBlock extends Block {
	public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
	public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
	public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	private final BlockSetType type;

	public DoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
		super(properties);
		this.type = type;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(HINGE, DoorHingeSide.LEFT)
				.setValue(POWERED, false).setValue(HALF, DoubleBlockHalf.LOWER));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(HALF, FACING, OPEN, HINGE, POWERED);
	}

	public BlockSetType type() {
		return type;
	}

	public boolean isOpen(BlockState state) {
		return state.getValue(OPEN);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Unlike the game, nothing checks for room above (the game returns null there), and hinge,
		// OPEN and POWERED keep their defaults instead of coming from neighbours and redstone.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection()).setValue(HALF, DoubleBlockHalf.LOWER);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.LivingEntity placer, net.minecraft.world.item.ItemStack stack) {
		level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
	}

	/** One half goes when the other does; the game's rule, without the lower half's need of a floor. */
	@Override
	protected BlockState updateShape(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		DoubleBlockHalf half = state.getValue(HALF);
		if (direction.getAxis() != Direction.Axis.Y || half == DoubleBlockHalf.LOWER != (direction == Direction.UP))
			return super.updateShape(state, level, pos, direction, neighborPos, neighborState);
		return neighborState.getBlock() instanceof DoorBlock && neighborState.getValue(HALF) != half ? neighborState.setValue(HALF, half) : Blocks.AIR.defaultBlockState();
	}

	/** As the game's DoublePlantBlock.preventDropFromBottomPart: in creative or to a wrong tool, the lower half goes first, without drops. */
	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		BlockState below = level.getBlockState(pos.below());
		if (!level.isClientSide() && (player.isCreative() || !player.hasCorrectToolForDrops(state)) && state.getValue(HALF) == DoubleBlockHalf.UPPER && below.is(this)
				&& below.getValue(HALF) == DoubleBlockHalf.LOWER)
			level.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 35);
		return super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!type.canOpenByHand())
			return InteractionResult.PASS;
		// The game also plays the door sound and sends a game event here; this stub does neither.
		setOpen(player, level, state, pos, !state.getValue(OPEN));
		return InteractionResult.SUCCESS;
	}

	public void setOpen(net.minecraft.world.entity.Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
		if (!state.is(this) || state.getValue(OPEN) == open)
			return;
		level.setBlock(pos, state.setValue(OPEN, open), 10);
		BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
		BlockState os = level.getBlockState(other);
		if (os.is(this))
			level.setBlock(other, os.setValue(OPEN, open), 10);
	}

	@Override
	protected net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos,
			net.minecraft.world.phys.shapes.CollisionContext context) {
		// An open door has no collision here, while in the game it still collides as a thin panel.
		return state.getValue(OPEN) ? net.minecraft.world.phys.shapes.Shapes.empty() : super.getCollisionShape(state, level, pos, context);
	}
}
