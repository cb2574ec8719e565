/*
 * Defines a light-emitting flower that fills the half of its cube lying against the face it was
 * placed on, plus a block item with a tooltip. Placement stores the clicked face in FACING, and
 * getShape reads that state's half-box from a table built once per instance. Rotate and mirror
 * keep FACING consistent when structures are transformed. The flower lets skylight through,
 * absorbs no light, has an empty visual shape and never conducts redstone.
 */
package net.mcreator.smesharia.block;

import java.util.function.Consumer;
import java.util.function.Function;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FalflowerBlock extends Block {
	/**
	 * A six-way facing that holds the face of the block that was clicked, so the flower points
	 * away from whatever supports it.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
	/**
	 * Computed once per instance while the fields initialise, which runs after the Block
	 * constructor has built the state definition including FACING, so the lookup sees the FACING
	 * values.
	 */
	private final Function<BlockState, VoxelShape> shapes = makeShapes();

	public FalflowerBlock(BlockBehaviour.Properties properties) {
		// Every state emits light level 8, noOcclusion keeps neighbouring faces rendered, and the
		// redstone-conductor test always answers false.
		super(properties.sound(SoundType.SWEET_BERRY_BUSH).strength(0.5f, 5f).lightLevel(s -> 8).noOcclusion().isRedstoneConductor((bs, br, bp) -> false));
		// The default state faces NORTH and is used wherever no placement context sets the facing.
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	/**
	 * Maps each facing to the half-box touching its support. For example, UP (placed on a top
	 * face) gives y 0 to 8, resting on the block beneath, and NORTH gives z 8 to 16, against the
	 * block to the south. The switch covers all six directions, so it needs no default branch.
	 */
	private Function<BlockState, VoxelShape> makeShapes() {
		return getShapeForEachState((blockstate) -> switch (blockstate.getValue(FACING)) {
			case DOWN -> Block.box(0, 8, 0, 16, 16, 16);
			case UP -> Block.box(0, 0, 0, 16, 8, 16);
			case NORTH -> Block.box(0, 0, 8, 16, 16, 16);
			case SOUTH -> Block.box(0, 0, 0, 16, 16, 8);
			case WEST -> Block.box(8, 0, 0, 16, 16, 16);
			case EAST -> Block.box(0, 0, 0, 8, 16, 16);
		});
	}

	/**
	 * Looks up the precomputed box for the state's FACING instead of building a new shape on every
	 * query.
	 */
	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return shapes.apply(state);
	}

	/**
	 * Together with getLightBlock returning 0, this lets skylight and block light pass through
	 * unchanged even though the outline is a half-cube.
	 */
	@Override
	public boolean propagatesSkylightDown(BlockState state) {
		return true;
	}

	@Override
	public int getLightBlock(BlockState state) {
		return 0;
	}

	/**
	 * Reports no visual shape, while getShape still supplies the half-box for outline purposes.
	 */
	@Override
	public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(FACING);
	}

	/**
	 * Stores the clicked face directly. For example, clicking the east side of a block gives
	 * FACING EAST and the box x 0 to 8, which sits against that block.
	 */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction clickedFace = context.getClickedFace();
		return this.defaultBlockState().setValue(FACING, clickedFace);
	}

	/**
	 * Turns FACING along with the structure. UP and DOWN stay unchanged, because rotations are
	 * about the vertical axis.
	 */
	@Override
	protected BlockState rotate(BlockState state, Rotation rot) {
		return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
	}

	/**
	 * Treats the mirror as the rotation it implies for the current facing: a 180-degree turn when
	 * the mirror flips the facing's axis, and no change otherwise.
	 */
	@Override
	protected BlockState mirror(BlockState state, Mirror mirrorIn) {
		return state.rotate(mirrorIn.getRotation(state.getValue(FACING)));
	}

	/**
	 * This block item resolves the flower from the registry when it is constructed, so it must be
	 * created after the block is registered.
	 */
	public static class Item extends BlockItem {
		public Item(Properties properties) {
			super(SmeshariaModBlocks.FALFLOWER.get(), properties);
		}

		/**
		 * Keeps the parent's tooltip lines and then appends one line translated from its key.
		 */
		@Override
		public void appendHoverText(ItemStack itemstack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltip, TooltipFlag flag) {
			super.appendHoverText(itemstack, context, tooltipDisplay, tooltip, flag);
			tooltip.accept(Component.translatable("block.smesharia.falflower.description_0"));
		}
	}
}
