/*
 * Defines a metal-sounding block with hardness 2 and blast resistance 15 that drops only when
 * mined with the correct tool.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BottomIronBlock extends Block {
	public BottomIronBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(2f, 15f).requiresCorrectToolForDrops());
	}
}
