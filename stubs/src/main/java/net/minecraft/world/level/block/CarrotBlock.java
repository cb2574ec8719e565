// Stand-in for the game's class net.minecraft.world.level.block.CarrotBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CarrotBlock extends CropBlock {
	public CarrotBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
