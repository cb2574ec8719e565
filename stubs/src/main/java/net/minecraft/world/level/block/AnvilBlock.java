// Stand-in for the game's class net.minecraft.world.level.block.AnvilBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Extends Block here, so it never falls, unlike the game's anvil.
 */
public class AnvilBlock extends Block {
	public AnvilBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
