/*
 * A plain full block with gravel sounds, hardness 1.2 and blast resistance 10, and no other
 * behaviour.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class OrangedirtBlock extends Block {
	public OrangedirtBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GRAVEL).strength(1.2f, 10f));
	}
}
