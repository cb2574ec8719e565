/*
 * Leaves with hardness 0.2, no occlusion and lava ignition, broken rather than pushed by pistons;
 * TintedParticleLeavesBlock spawns the tinted falling-leaf particles.
 */
package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class FallenDrevonidWoodLeavesBlock extends TintedParticleLeavesBlock {
	public FallenDrevonidWoodLeavesBlock(BlockBehaviour.Properties properties) {
		// 0.01 is the chance per tick of a falling leaf particle.
		super(0.01f, properties.sound(SoundType.GRASS).strength(0.2f).noOcclusion().ignitedByLava().pushReaction(PushReaction.DESTROY));
	}
}
