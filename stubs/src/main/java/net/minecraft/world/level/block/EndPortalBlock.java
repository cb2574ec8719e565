// Stand-in for the game's class net.minecraft.world.level.block.EndPortalBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class EndPortalBlock extends Block {
	public EndPortalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
