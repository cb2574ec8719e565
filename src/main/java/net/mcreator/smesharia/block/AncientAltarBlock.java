/*
 * Defines a sand-sounding block with hardness 12 and blast resistance 120 and no correct-tool
 * requirement, whose pick-block result is another block's item rather than its own.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AncientAltarBlock extends Block {
	public AncientAltarBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SAND).strength(12f, 120f));
	}

	/**
	 * Always returns a fresh decorative altar stack and ignores the world, position, state, data
	 * flag and player, so picking this block never yields an item for the altar itself.
	 */
	@Override
	public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData, Player entity) {
		return new ItemStack(SmeshariaModBlocks.DECORATIVE_ALTAR.get());
	}
}
