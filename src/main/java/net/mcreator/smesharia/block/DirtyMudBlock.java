/*
 * Defines a plain block with mud sounds, hardness 3 and blast resistance 10, and no correct-tool
 * requirement for its drops.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DirtyMudBlock extends Block {
	public DirtyMudBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.MUD).strength(3f, 10f));
	}
}
