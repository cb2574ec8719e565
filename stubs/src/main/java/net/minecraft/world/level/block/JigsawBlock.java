// Stand-in for the game's class net.minecraft.world.level.block.JigsawBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class JigsawBlock extends Block {
	public JigsawBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
