/*
 * The standing lifi sign, built on the lifi sign wood type with wood sounds, strength 1.3, no
 * collision, lava ignition and the bass note-block instrument. LifiWallSignBlock takes its drops
 * and name.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class LifiSignBlock extends StandingSignBlock {
	public LifiSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.LIFI_SIGN_WOOD_TYPE,
				properties.sound(SoundType.WOOD).strength(1.3f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
