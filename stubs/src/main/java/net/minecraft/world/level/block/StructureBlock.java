// Stand-in for the game's class net.minecraft.world.level.block.StructureBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StructureBlock extends Block {
	public StructureBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
