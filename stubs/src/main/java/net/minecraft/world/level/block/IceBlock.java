// Stand-in for the game's class net.minecraft.world.level.block.IceBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class IceBlock extends TransparentBlock {
	public IceBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
