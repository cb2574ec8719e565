// Stand-in for the game's class net.minecraft.world.level.block.BlastFurnaceBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlastFurnaceBlock extends AbstractFurnaceBlock {
	public BlastFurnaceBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
