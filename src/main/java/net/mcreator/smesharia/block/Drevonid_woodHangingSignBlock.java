/*
 * Defines a ceiling hanging sign that uses the mod's hanging-sign wood type, with hanging-sign
 * sounds, strength 4 and no collision. It can be set alight by lava, plays bass on note blocks and
 * is forced to count as solid.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class Drevonid_woodHangingSignBlock extends CeilingHangingSignBlock {
	public Drevonid_woodHangingSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE, properties.sound(SoundType.HANGING_SIGN).strength(4f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
