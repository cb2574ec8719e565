package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodStairsBlock extends StairBlock {
	/**
	 * The planks' default state is the base state of these stairs. The planks must stay registered
	 * before this block.
	 */
	public FallenDrevonidWoodStairsBlock(BlockBehaviour.Properties properties) {
		// The planks are registered before the stairs, so their state can be read here.
		super(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_PLANKS.get().defaultBlockState(), properties.sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava().instrument(NoteBlockInstrument.BASS));
	}
}
