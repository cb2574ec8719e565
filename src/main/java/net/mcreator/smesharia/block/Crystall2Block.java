/*
 * Glass-sounding block with light level 5 in every state; strength(1.5f) sets both hardness and
 * resistance to 1.5, and there is no occlusion.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The common crystal cluster of CrystalClusterFeature.
 */
public class Crystall2Block extends Block {
	public Crystall2Block(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(1.5f).lightLevel(s -> 5).noOcclusion());
	}
}
