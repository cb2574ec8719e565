/*
 * Defines a sand-sounding block with hardness 5 and blast resistance 120 that drops only when
 * mined with the correct tool.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DecorativeAltarBlock extends Block {
	public DecorativeAltarBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.SAND).strength(5f, 120f).requiresCorrectToolForDrops());
	}
}
