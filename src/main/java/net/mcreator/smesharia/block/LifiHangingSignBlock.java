/*
 * The ceiling hanging sign for lifi wood, built on the lifi hanging sign wood type with
 * hanging-sign sounds, strength 1.3, no collision and lava ignition. LifiWallHangingSignBlock
 * copies its loot table and name.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class LifiHangingSignBlock extends CeilingHangingSignBlock {
	public LifiHangingSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.LIFI_HANGING_SIGN_WOOD_TYPE,
				properties.sound(SoundType.HANGING_SIGN).strength(1.3f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
