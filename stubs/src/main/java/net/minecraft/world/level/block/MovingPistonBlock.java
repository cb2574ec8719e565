// Stand-in for the game's class net.minecraft.world.level.block.MovingPistonBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class MovingPistonBlock extends Block {
	public MovingPistonBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
