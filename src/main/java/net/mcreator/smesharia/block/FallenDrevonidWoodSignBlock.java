/*
 * Defines a standing sign that uses the mod's fallen-wood sign wood type, with wood sounds,
 * strength 4 and no collision. It can be set alight by lava, plays bass on note blocks and is
 * forced to count as solid.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModWoodTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class FallenDrevonidWoodSignBlock extends StandingSignBlock {
	public FallenDrevonidWoodSignBlock(BlockBehaviour.Properties properties) {
		super(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_SIGN_WOOD_TYPE, properties.sound(SoundType.WOOD).strength(4f).noCollission().ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
