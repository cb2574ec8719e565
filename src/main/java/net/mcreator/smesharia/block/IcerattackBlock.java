package net.mcreator.smesharia.block;

import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

/**
 * Two-block ice shard; IcerAttackManager places the LOWER and UPPER halves itself and removes them later.
 */
public class IcerattackBlock extends DoublePlantBlock {
	/**
	 * DESTROY breaks a half when pushed. DoublePlantBlock removes the other half whenever one half
	 * breaks.
	 */
	public IcerattackBlock(BlockBehaviour.Properties properties) {
		super(properties.sound(SoundType.GLASS).strength(0.5f).noOcclusion().pushReaction(PushReaction.DESTROY));
	}
}
