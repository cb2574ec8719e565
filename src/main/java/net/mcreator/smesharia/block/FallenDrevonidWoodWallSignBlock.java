/*
 * Builds the wall-mounted fallen drevonid wood sign on the same sign wood type as the standing
 * sign, with wood sounds, strength 4, no collision and lava ignition.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodWallSignBlock extends WallSignBlock {
	public FallenDrevonidWoodWallSignBlock(BlockBehaviour.Properties properties) {
		// The loot table and name are redirected to FALLEN_DREVONID_WOOD_SIGN, so both placements
		// drop and read as one sign. That holder is read with get() when this constructor runs.
		super(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_SIGN_WOOD_TYPE, properties.sound(SoundType.WOOD).strength(4f).noCollission().ignitedByLava()
				.instrument(NoteBlockInstrument.BASS).forceSolidOn().overrideLootTable(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_SIGN.get().getLootTable())
				.overrideDescription(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_SIGN.get().getDescriptionId()));
	}
}
