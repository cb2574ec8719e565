// Stand-in for the game's class net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
	public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;

	protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The game tries each looking direction and returns null when no support holds the block;
		// this uses the clicked face alone, without that check.
		Direction face = context.getClickedFace();
		BlockState s = defaultBlockState();
		if (face == Direction.UP)
			return s.setValue(FACE, AttachFace.FLOOR).setValue(FACING, context.getHorizontalDirection());
		if (face == Direction.DOWN)
			return s.setValue(FACE, AttachFace.CEILING).setValue(FACING, context.getHorizontalDirection());
		return s.setValue(FACE, AttachFace.WALL).setValue(FACING, face);
	}
}
