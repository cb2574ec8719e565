// Stand-in for the game's class net.minecraft.world.level.block.CraftingTableBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CraftingTableBlock extends Block {
	public CraftingTableBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
