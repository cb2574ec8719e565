// Stand-in for the game's class net.minecraft.world.level.block.RootedDirtBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RootedDirtBlock extends Block {
	public RootedDirtBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
