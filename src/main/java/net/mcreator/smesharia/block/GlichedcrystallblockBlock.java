/*
 * Glass-sounding full block with hardness 1.5 and resistance 6, normally occluding, with no
 * correct-tool requirement.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlichedcrystallblockBlock extends Block {
	public GlichedcrystallblockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(1.5f, 6f));
	}
}
