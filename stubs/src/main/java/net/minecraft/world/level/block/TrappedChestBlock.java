// Stand-in for the game's class net.minecraft.world.level.block.TrappedChestBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrappedChestBlock extends ChestBlock {
	public TrappedChestBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
