// Stand-in for the game's class net.minecraft.world.level.block.EndGatewayBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class EndGatewayBlock extends Block {
	public EndGatewayBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
