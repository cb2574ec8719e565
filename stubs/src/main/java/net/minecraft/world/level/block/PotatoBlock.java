// Stand-in for the game's class net.minecraft.world.level.block.PotatoBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PotatoBlock extends CropBlock {
	public PotatoBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
