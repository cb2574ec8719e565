/*
 * The wall-mounted lifi hanging sign, sharing LIFI_HANGING_SIGN_WOOD_TYPE and its properties with
 * the ceiling version.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class LifiWallHangingSignBlock extends WallHangingSignBlock {
	public LifiWallHangingSignBlock(BlockBehaviour.Properties properties) {
		// The loot table and description id come from the LIFI_HANGING_SIGN holder, resolved with
		// get() during construction. Breaking this block therefore gives that sign's drops, and it
		// is shown under that sign's name.
		super(SmeshariaModWoodTypes.LIFI_HANGING_SIGN_WOOD_TYPE,
				properties.sound(SoundType.HANGING_SIGN).strength(1.3f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn()
						.overrideLootTable(SmeshariaModBlocks.LIFI_HANGING_SIGN.get().getLootTable())
						.overrideDescription(SmeshariaModBlocks.LIFI_HANGING_SIGN.get().getDescriptionId()));
	}
}
