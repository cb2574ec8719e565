/*
 * Stone-sounding full block with hardness 1.5 and resistance 6, with normal occlusion and no tool
 * requirement for drops.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlichedcorallblockBlock extends Block {
	public GlichedcorallblockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.STONE).strength(1.5f, 6f));
	}
}
