/*
 * A wooden block with hardness 1 and blast resistance 5 that creates a DrevonidGrowthBlockEntity
 * for every placed instance; all further behaviour belongs to that entity.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.block.entity.DrevonidGrowthBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Alien mini tree; carries the drevonid growth block entity.
 */
public class AlienminitreeBlock extends Block implements EntityBlock {
	public AlienminitreeBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WOOD).strength(1f, 5f).noOcclusion());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// No ticker is returned here, so this block does not tick the entity itself.
		return new DrevonidGrowthBlockEntity(pos, state);
	}
}
