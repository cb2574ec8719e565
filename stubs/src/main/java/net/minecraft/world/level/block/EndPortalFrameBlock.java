// Stand-in for the game's class net.minecraft.world.level.block.EndPortalFrameBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class EndPortalFrameBlock extends Block {
	public EndPortalFrameBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
