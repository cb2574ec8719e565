/*
 * Declares the fluid types, the shared physical and rendering properties, of the mod's three
 * liquids, created lazily by a deferred register that does nothing until it is attached to the mod
 * event bus.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.fluid.types.CrystallisaquaFluidType;
import net.mcreator.smesharia.fluid.types.ElectrolyteaquaFluidType;
import net.mcreator.smesharia.fluid.types.MudWaterFluidType;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class SmeshariaModFluidTypes {
	public static final DeferredRegister<FluidType> REGISTRY = DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, "smesharia");
	/**
	 * Each type's registry name matches the name of the source fluid in SmeshariaModFluids.
	 */
	public static final DeferredHolder<FluidType, FluidType> CRYSTALLISAQUA_TYPE = REGISTRY.register("crystallisaqua", CrystallisaquaFluidType::new);
	public static final DeferredHolder<FluidType, FluidType> MUD_WATER_TYPE = REGISTRY.register("mud_water", MudWaterFluidType::new);
	public static final DeferredHolder<FluidType, FluidType> ELECTROLYTEAQUA_TYPE = REGISTRY.register("electrolyteaqua", ElectrolyteaquaFluidType::new);
}
