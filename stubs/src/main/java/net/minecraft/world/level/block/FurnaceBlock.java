// Stand-in for the game's class net.minecraft.world.level.block.FurnaceBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FurnaceBlock extends AbstractFurnaceBlock {
	public FurnaceBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
