/*
 * Defines a wooden pressure plate that uses the oak block set, with wood sounds, strength 2 and no
 * collision. It is destroyed by pistons, can be set alight by lava, plays bass on note blocks and
 * is forced to count as solid.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.PushReaction;

public class Drevonid_woodPressurePlateBlock extends PressurePlateBlock {
	public Drevonid_woodPressurePlateBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, properties.sound(SoundType.WOOD).strength(2f).noCollission().pushReaction(PushReaction.DESTROY).ignitedByLava().instrument(NoteBlockInstrument.BASS).forceSolidOn());
	}
}
