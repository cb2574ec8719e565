/*
 * A plain block with grass sounds, hardness 1 and blast resistance 10, and no behaviour beyond
 * these properties.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerstemBlock extends Block {
	public FlowerstemBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
