// Stand-in for the game's class net.minecraft.world.level.block.StructureVoidBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StructureVoidBlock extends Block {
	public StructureVoidBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
