/*
 * A wooden button on the oak block set type that stays pressed for 30 ticks. It has no collision
 * and is destroyed when a piston pushes it.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public class LifiButtonBlock extends ButtonBlock {
	public LifiButtonBlock(BlockBehaviour.Properties properties) {
		super(BlockSetType.OAK, 30,
				properties.sound(SoundType.WOOD).strength(0.65f).noCollission().pushReaction(PushReaction.DESTROY));
	}
}
