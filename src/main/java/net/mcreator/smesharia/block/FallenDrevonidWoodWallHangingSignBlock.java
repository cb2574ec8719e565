/*
 * Builds the wall-mounted form of the fallen drevonid wood hanging sign. It has no logic of its
 * own: every behaviour comes from the vanilla wall hanging sign base class and the block
 * properties passed to it.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodWallHangingSignBlock extends WallHangingSignBlock {
	public FallenDrevonidWoodWallHangingSignBlock(BlockBehaviour.Properties properties) {
		// The loot table and description id are copied from the registered
		// FALLEN_DREVONID_WOOD_HANGING_SIGN, so breaking this block gives that sign's drops and
		// shows its name. That holder is resolved with get() inside the constructor, so it must be
		// available when this block is built.
		super(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE,
				properties.sound(SoundType.HANGING_SIGN).strength(4f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn()
						.overrideLootTable(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_HANGING_SIGN.get().getLootTable())
						.overrideDescription(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_HANGING_SIGN.get().getDescriptionId()));
	}
}
