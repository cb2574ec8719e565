package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

public class ElectrolyteaquaBlock extends LiquidBlock {
	/**
	 * Strength 100 sets hardness and resistance. DESTROY breaks the liquid when a piston pushes
	 * it.
	 */
	public ElectrolyteaquaBlock(BlockBehaviour.Properties properties) {
		// The fluid is registered before the blocks, so it can be read here.
		super(SmeshariaModFluids.ELECTROLYTEAQUA.get(), properties.strength(100f).noCollission().pushReaction(PushReaction.DESTROY));
	}
}
