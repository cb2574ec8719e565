/*
 * Glass-sounding block emitting light level 5 in every state, hardness and resistance 1.5, drawn
 * without occlusion.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Crystall3Block extends Block {
	public Crystall3Block(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(1.5f).lightLevel(s -> 5).noOcclusion());
	}
}
