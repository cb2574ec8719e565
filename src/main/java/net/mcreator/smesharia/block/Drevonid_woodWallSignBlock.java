/*
 * Defines the wall sign for the same wood type as the standing sign. It borrows that block's loot
 * table and description, so both variants drop the same loot and share one name. The standing sign
 * must be registered before this block is constructed, because it is read from the registry in the
 * constructor.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class Drevonid_woodWallSignBlock extends WallSignBlock {
	public Drevonid_woodWallSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.DREVONID_WOOD_SIGN_WOOD_TYPE, properties.sound(SoundType.WOOD).strength(4f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn().overrideLootTable(SmeshariaModBlocks.DREVONID_WOOD_SIGN.get().getLootTable()).overrideDescription(SmeshariaModBlocks.DREVONID_WOOD_SIGN.get()
				.getDescriptionId()));
	}
}
