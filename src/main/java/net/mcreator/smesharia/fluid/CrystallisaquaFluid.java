/*
 * Defines Crystallisaqua as the two fluid classes the engine needs: a still source and a flowing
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

public abstract class CrystallisaquaFluid extends BaseFlowingFluid {
	/**
	 * Every part is given as a supplier, so the type, both fluids, the bucket and the block are
	 * only read once they are registered.
	 */
	public static final BaseFlowingFluid.Properties PROPERTIES = new BaseFlowingFluid.Properties(() -> SmeshariaModFluidTypes.CRYSTALLISAQUA_TYPE.get(), () -> SmeshariaModFluids.CRYSTALLISAQUA.get(),
			() -> SmeshariaModFluids.FLOWING_CRYSTALLISAQUA.get()).explosionResistance(100f).bucket(() -> SmeshariaModItems.CRYSTALLISAQUA_BUCKET.get()).block(() -> (LiquidBlock) SmeshariaModBlocks.CRYSTALLISAQUA.get());

	/**
	 * Private, so Source and Flowing are the only subclasses.
	 */
	private CrystallisaquaFluid() {
		super(PROPERTIES);
	}

	public static class Source extends CrystallisaquaFluid {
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

	public static class Flowing extends CrystallisaquaFluid {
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
