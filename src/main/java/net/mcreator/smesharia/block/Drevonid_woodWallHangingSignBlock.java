/*
 * Defines the wall-mounted hanging sign for the same wood type as the ceiling hanging sign. It
 * borrows that block's loot table and description, so both variants drop the same loot and share
 * one name. The ceiling hanging sign must therefore be registered before this block is
 * constructed, because it is resolved from the registry inside the constructor.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class Drevonid_woodWallHangingSignBlock extends WallHangingSignBlock {
	public Drevonid_woodWallHangingSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE, properties.sound(SoundType.HANGING_SIGN).strength(4f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn().overrideLootTable(SmeshariaModBlocks.DREVONID_WOOD_HANGING_SIGN.get().getLootTable()).overrideDescription(SmeshariaModBlocks.DREVONID_WOOD_HANGING_SIGN.get()
				.getDescriptionId()));
	}
}
