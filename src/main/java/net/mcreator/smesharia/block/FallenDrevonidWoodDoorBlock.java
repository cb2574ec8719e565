/*
 * Door built on the oak BlockSetType, which sets its sounds and lets a hand open it as an oak door
 * does. Pistons destroy rather than move it, and lava can ignite it.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.PushReaction;

public class FallenDrevonidWoodDoorBlock extends DoorBlock {
	public FallenDrevonidWoodDoorBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(2f, 3f).ignitedByLava().instrument(NoteBlockInstrument.BASS).noOcclusion().pushReaction(PushReaction.DESTROY));
	}
}
