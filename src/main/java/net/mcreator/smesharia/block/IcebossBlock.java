/*
 * A glass-sounding, see-through block that is very slow to break at hardness 100. Light passes
 * straight through it, and pick-block gives nothing.
 */
package net.mcreator.smesharia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IcebossBlock extends Block {
	public IcebossBlock(BlockBehaviour.Properties properties) {
		// noOcclusion keeps the faces of neighbouring blocks rendered behind it, and the
		// always-false predicate stops it from conducting redstone power.
		super(properties.sound(SoundType.GLASS).strength(100f, 10f).noOcclusion().isRedstoneConductor((bs, br, bp) -> false));
	}

	@Override
	public boolean propagatesSkylightDown(BlockState state) {
		return true;
	}

	@Override
	public int getLightBlock(BlockState state) {
		// Blocking no light, together with propagatesSkylightDown returning true, lets sky light
		// pass down through this block unchanged.
		return 0;
	}

	@Override
	public VoxelShape getVisualShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
		return Shapes.empty();
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData, Player entity) {
		// Returning an empty stack means the middle-click pick-block action gives the player
		// nothing for this block.
		return ItemStack.EMPTY;
	}
}
