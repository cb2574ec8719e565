/*
 * A wooden pressure plate on the oak block set type, so its activation rules and sounds follow
 * oak. It has no collision, is destroyed when pushed by a piston, can be ignited by lava and is
 * flagged solid through forceSolidOn.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.PushReaction;

public class LifiPressurePlateBlock extends PressurePlateBlock {
	public LifiPressurePlateBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(0.65f).noCollission().pushReaction(PushReaction.DESTROY).ignitedByLava()
				.instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
