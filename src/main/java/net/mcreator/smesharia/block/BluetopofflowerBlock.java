/*
 * Defines a grass-sounding block with hardness 1 and blast resistance 10, and no correct-tool
 * requirement for its drops.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BluetopofflowerBlock extends Block {
	public BluetopofflowerBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
