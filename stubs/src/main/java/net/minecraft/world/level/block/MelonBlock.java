// Stand-in for the game's class net.minecraft.world.level.block.MelonBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MelonBlock extends Block {
	public MelonBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
