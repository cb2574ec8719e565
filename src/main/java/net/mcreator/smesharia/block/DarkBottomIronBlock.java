/*
 * Defines a metal-sounding block with hardness 3 and blast resistance 15 that drops only when
 * mined with the correct tool.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DarkBottomIronBlock extends Block {
	public DarkBottomIronBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(3f, 15f).requiresCorrectToolForDrops());
	}
}
