// Stand-in for the game's class net.minecraft.world.level.block.StainedGlassBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassBlock extends TransparentBlock {
	public StainedGlassBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
