/*
 * Defines a plain block with gravel sounds, hardness 1.2 and blast resistance 10, and no
 * correct-tool requirement for its drops.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DarkdirtBlock extends Block {
	public DarkdirtBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRAVEL).strength(1.2f, 10f));
	}
}
