/*
 * Fluid physics: cancels fall damage, puts out fire, carries boats, hydrates farmland and pushes
 * entities with a motion scale of 0.007.
 */
package net.mcreator.smesharia.fluid.types;

import net.neoforged.neoforge.fluids.FluidType;

public class ElectrolyteaquaFluidType extends FluidType {
	public ElectrolyteaquaFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D));
	}
}
