// Stand-in for the game's class net.minecraft.world.level.block.BarrierBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BarrierBlock extends Block {
	public BarrierBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
