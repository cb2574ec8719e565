/*
 * A plain full block with grass sounds, hardness 1 and blast resistance 10, and no other
 * behaviour.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RedtopofflowerBlock extends Block {
	public RedtopofflowerBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
