/*
 * Defines mud water as the two fluid classes the engine needs: a still source and a flowing
 * variant. Both are built from the shared PROPERTIES, which give an explosion resistance of 100.
 * The private constructor leaves only the two nested classes able to exist. They differ only in
 * amount and source flag: the source always reports a full 8, while the flowing form reads its own
 * LEVEL property.
 */
package net.mcreator.smesharia.fluid;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.init.SmeshariaModFluidTypes;
import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public abstract class MudWaterFluid extends BaseFlowingFluid {
	/**
	 * Every part is given as a supplier, so the type, both fluids, the bucket and the block are
	 * only read once they are registered.
	 */
	public static final BaseFlowingFluid.Properties PROPERTIES = new BaseFlowingFluid.Properties(() -> SmeshariaModFluidTypes.MUD_WATER_TYPE.get(), () -> SmeshariaModFluids.MUD_WATER.get(),
			() -> SmeshariaModFluids.FLOWING_MUD_WATER.get()).explosionResistance(100f).bucket(() -> SmeshariaModItems.MUD_WATER_BUCKET.get()).block(() -> (LiquidBlock) SmeshariaModBlocks.MUD_WATER.get());

	/**
	 * Private, so Source and Flowing are the only subclasses.
	 */
	private MudWaterFluid() {
		super(PROPERTIES);
	}

	public static class Source extends MudWaterFluid {
		@Override
		public int getAmount(FluidState state) {
			// 8 is the full amount of a source block.
			return 8;
		}

		@Override
		public boolean isSource(FluidState state) {
			return true;
		}
	}

	public static class Flowing extends MudWaterFluid {
		@Override
		protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
			super.createFluidStateDefinition(builder);
			// Only the flowing form declares LEVEL. Without it, reading the property in getAmount
			// would throw.
			builder.add(LEVEL);
		}

		@Override
		public int getAmount(FluidState state) {
			// Reads the level stored in this block state, which ranges from 1 to 8.
			return state.getValue(LEVEL);
		}

		@Override
		public boolean isSource(FluidState state) {
			// Flowing blocks never count as sources.
			return false;
		}
	}
}
