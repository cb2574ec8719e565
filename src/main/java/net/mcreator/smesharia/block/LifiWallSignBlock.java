/*
 * The wall-mounted lifi sign, with the same wood type and properties as the standing
 * LifiSignBlock.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class LifiWallSignBlock extends WallSignBlock {
	public LifiWallSignBlock(BlockBehaviour.Properties properties) {
		// The overrides point the loot table and name at LIFI_SIGN, so both placements act as one
		// item. LIFI_SIGN must be resolvable when this constructor runs.
		super(SmeshariaModWoodTypes.LIFI_SIGN_WOOD_TYPE, properties.sound(SoundType.WOOD).strength(1.3f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS)
				.forceSolidOn().overrideLootTable(SmeshariaModBlocks.LIFI_SIGN.get().getLootTable()).overrideDescription(SmeshariaModBlocks.LIFI_SIGN.get().getDescriptionId()));
	}
}
