/*
 * Defines a plain block with hardness 3 and blast resistance 10 that drops only with the correct
 * tool.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BluestoneBlock extends Block {
	public BluestoneBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(3f, 10f).requiresCorrectToolForDrops());
	}
}
