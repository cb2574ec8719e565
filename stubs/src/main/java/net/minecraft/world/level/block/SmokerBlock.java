// Stand-in for the game's class net.minecraft.world.level.block.SmokerBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmokerBlock extends AbstractFurnaceBlock {
	public SmokerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
