package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

/**
 * Strength 100 sets hardness and resistance. DESTROY breaks the liquid when a piston pushes it.
 */
public class CrystallisaquaBlock extends LiquidBlock {
	public CrystallisaquaBlock(BlockBehaviour.Properties properties) {
		// The fluid is registered before the blocks, so it can be read here.
		super(SmeshariaModFluids.CRYSTALLISAQUA.get(), properties.strength(100f).noCollission().pushReaction(PushReaction.DESTROY));
	}
}
