// Stand-in for the game's class net.minecraft.world.level.block.DirtPathBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DirtPathBlock extends Block {
	public DirtPathBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
