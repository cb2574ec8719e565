// Stand-in for the game's class net.minecraft.world.level.material.Fluids, written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's class, this one does not fill a fluid-state id table after these
 * registrations.
 */
public class Fluids {
	public static final Fluid EMPTY = register("empty", new EmptyFluid());
	public static final FlowingFluid FLOWING_WATER = register("flowing_water", new WaterFluid.Flowing());
	public static final FlowingFluid WATER = register("water", new WaterFluid.Source());
	public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new LavaFluid.Flowing());
	public static final FlowingFluid LAVA = register("lava", new LavaFluid.Source());

	private static <T extends Fluid> T register(String name, T fluid) {
		return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
	}
}
