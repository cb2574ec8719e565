// Stand-in for the game's class net.minecraft.world.level.block.MagmaBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MagmaBlock extends Block {
	public MagmaBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
