/*
 * A metal machine block that owns a CompressorBlockEntity. getTicker gives the server a lambda
 * that forwards every tick to the entity's serverTick. Using the block with an empty hand opens
 * the entity's menu, and the block position is written into the open packet.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.block.entity.CompressorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CompressorBlock extends Block implements EntityBlock {
	public CompressorBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(3.5f, 10f));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new CompressorBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// The client gets null and so never ticks; the instanceof check skips the call if another
		// kind of entity sits here.
		return level.isClientSide() ? null : (world, pos, blockstate, blockEntity) -> {
			if (blockEntity instanceof CompressorBlockEntity machine)
				machine.serverTick(world, pos, blockstate);
		};
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState blockstate, Level world, BlockPos pos, Player entity, BlockHitResult hit) {
		// Only the server opens the menu; the written position lets the client-side menu find this
		// block entity.
		if (!world.isClientSide() && world.getBlockEntity(pos) instanceof MenuProvider menuProvider)
			entity.openMenu(menuProvider, buf -> buf.writeBlockPos(pos));
		// SUCCESS is returned on both sides, even when no MenuProvider is found.
		return InteractionResult.SUCCESS;
	}
}
