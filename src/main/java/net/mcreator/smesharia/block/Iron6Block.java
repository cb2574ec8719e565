/*
 * Metal block with hardness 3 and blast resistance 15, matching Iron2Block; without the correct
 * tool it drops nothing.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Iron6Block extends Block {
	public Iron6Block(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.METAL).strength(3f, 15f).requiresCorrectToolForDrops());
	}
}
