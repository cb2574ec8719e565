/*
 * Full glass-sounding block, hardness 2 and resistance 10, with normal occlusion and no tool
 * requirement.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CrystalliumBlock extends Block {
	public CrystalliumBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(2f, 10f));
	}
}
