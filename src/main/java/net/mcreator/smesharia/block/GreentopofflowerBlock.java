/*
 * A simple grass-sounding block with hardness 1 and blast resistance 10; it adds no overrides to
 * Block.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GreentopofflowerBlock extends Block {
	public GreentopofflowerBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
