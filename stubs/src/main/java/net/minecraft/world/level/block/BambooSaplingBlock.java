// Stand-in for the game's class net.minecraft.world.level.block.BambooSaplingBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooSaplingBlock extends BushBlock {
	public BambooSaplingBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
