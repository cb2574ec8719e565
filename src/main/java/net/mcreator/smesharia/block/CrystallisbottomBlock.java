/*
 * Stone-sounding block with hardness 2 and resistance 10; requiresCorrectToolForDrops makes it
 * drop nothing unless a tool suited to it is used.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Stone of the lower layers of Crystallis.
 */
public class CrystallisbottomBlock extends Block {
	public CrystallisbottomBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.STONE).strength(2f, 10f).requiresCorrectToolForDrops());
	}
}
