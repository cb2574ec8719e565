/*
 * A flower-type plant with coral sounds that breaks instantly and can be walked through;
 * FlowerBlock keeps the Speed effect and the duration 5 for suspicious stew.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class GlitchedcorallBlock extends FlowerBlock {
	public GlitchedcorallBlock(BlockBehaviour.Properties properties) {
		super(MobEffects.SPEED, 5, properties.sound(SoundType.CORAL_BLOCK).strength(0f).noCollission().pushReaction(PushReaction.DESTROY));
	}
}
