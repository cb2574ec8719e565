/*
 * A plain full block with grass sounds, hardness 1 and blast resistance 10, and no behaviour of
 * its own.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LightBluetopofflowerBlock extends Block {
	public LightBluetopofflowerBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRASS).strength(1f, 10f));
	}
}
