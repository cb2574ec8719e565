/*
 * Fence gate that takes its opening and closing sounds from the fallen wood type in
 * SmeshariaModWoodTypes; forceSolidOn makes the gate count as solid although its shape is thin.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodFenceGateBlock extends FenceGateBlock {
	public FallenDrevonidWoodFenceGateBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_SIGN_WOOD_TYPE, properties.sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
