/*
 * Defines a wooden button that uses the oak block set and stays pressed for 30 ticks. It has wood
 * sounds, strength 2 and no collision, and is destroyed rather than moved by pistons.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public class FallenDrevonidWoodButtonBlock extends ButtonBlock {
	public FallenDrevonidWoodButtonBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, 30, properties.sound(SoundType.WOOD).strength(2f).noCollission().pushReaction(PushReaction.DESTROY));
	}
}
