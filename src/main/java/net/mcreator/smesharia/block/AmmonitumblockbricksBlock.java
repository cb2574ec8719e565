/*
 * Defines a metal-sounding brick block with hardness 3 and blast resistance 10 that drops only
 * when mined with the correct tool, and plays the iron xylophone on note blocks.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class AmmonitumblockbricksBlock extends Block {
	public AmmonitumblockbricksBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(3f, 10f).requiresCorrectToolForDrops().instrument(NoteBlockInstrument.IRON_XYLOPHONE));
	}
}
