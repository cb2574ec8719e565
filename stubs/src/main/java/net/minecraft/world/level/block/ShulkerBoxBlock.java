// Stand-in for the game's class net.minecraft.world.level.block.ShulkerBoxBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShulkerBoxBlock extends Block {
	public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
