/*
 * Defines a metal-sounding block with hardness 2.3 and blast resistance 16.5 that drops only when
 * mined with the correct tool, and plays the iron xylophone on note blocks.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class CrystallistopblockBlock extends Block {
	public CrystallistopblockBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(2.3f, 16.5f).requiresCorrectToolForDrops().instrument(NoteBlockInstrument.IRON_XYLOPHONE));
	}
}
