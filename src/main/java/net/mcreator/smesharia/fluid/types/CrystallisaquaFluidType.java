/*
 * Fluid physics: cancels fall damage, puts out fire, carries boats, hydrates farmland and pushes
 * entities with a motion scale of 0.007.
 */
package net.mcreator.smesharia.fluid.types;

import net.neoforged.neoforge.fluids.FluidType;

public class CrystallisaquaFluidType extends FluidType {
	public CrystallisaquaFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D));
	}
}
