/*
 * A plain full block with wet-grass sounds, hardness 1.2 and blast resistance 10, and no other
 * behaviour.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class OrangegrassBlock extends Block {
	public OrangegrassBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WET_GRASS).strength(1.2f, 10f));
	}
}
