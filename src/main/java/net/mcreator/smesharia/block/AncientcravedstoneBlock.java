/*
 * Defines a plain block with hardness 2 and blast resistance 10 that drops only when mined with
 * the correct tool.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AncientcravedstoneBlock extends Block {
	public AncientcravedstoneBlock(BlockBehaviour.Properties properties) {
		super(properties.strength(2f, 10f).requiresCorrectToolForDrops());
	}
}
