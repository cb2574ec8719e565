/*
 * Slab that gets its bottom, top and double forms from SlabBlock and sets only wood properties:
 * hardness 2, resistance 3, lava ignition and the bass instrument.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodSlabBlock extends SlabBlock {
	public FallenDrevonidWoodSlabBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava().instrument(NoteBlockInstrument.BASS));
	}
}
