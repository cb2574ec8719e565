/*
 * Trapdoor with the oak BlockSetType, which decides its sounds and lets a hand open it;
 * noOcclusion avoids culling neighbouring faces around the thin panel.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodTrapdoorBlock extends TrapDoorBlock {
	public FallenDrevonidWoodTrapdoorBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava().instrument(NoteBlockInstrument.BASS).noOcclusion());
	}
}
