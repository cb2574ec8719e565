// Stand-in for the game's class net.minecraft.world.level.block.CommandBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CommandBlock extends Block {
	public CommandBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
