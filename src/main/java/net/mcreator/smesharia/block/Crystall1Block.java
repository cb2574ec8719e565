package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The rarer crystal cluster of CrystalClusterFeature, placed in its default state: glass sounds,
 * faint light, no occlusion.
 */
public class Crystall1Block extends Block {
	/**
	 * The lightLevel lambda gives every state light 5. Strength 1.5 sets both hardness and
	 * resistance.
	 */
	public Crystall1Block(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(1.5f).lightLevel(s -> 5).noOcclusion());
	}
}
