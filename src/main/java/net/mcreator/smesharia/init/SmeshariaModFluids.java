/*
 * Registers six fluids, a source and a flowing form for each of three liquids, through a deferred
 * register, and on the client puts all six on the translucent chunk layer. Each pair comes from
 * the nested Source and Flowing classes of one fluid class. The holders resolve only after the
 * fluid registry event, so get() on them is valid only from then on, as in the client setup
 * handler.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.fluid.CrystallisaquaFluid;
import net.mcreator.smesharia.fluid.ElectrolyteaquaFluid;
import net.mcreator.smesharia.fluid.MudWaterFluid;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SmeshariaModFluids {
	public static final DeferredRegister<Fluid> REGISTRY = DeferredRegister.create(BuiltInRegistries.FLUID, "smesharia");
	/**
	 * The supplier defers construction to the fluid registry event, so each fluid instance is
	 * created once, by the register.
	 */
	public static final DeferredHolder<Fluid, FlowingFluid> CRYSTALLISAQUA = REGISTRY.register("crystallisaqua", () -> new CrystallisaquaFluid.Source());
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_CRYSTALLISAQUA = REGISTRY.register("flowing_crystallisaqua", () -> new CrystallisaquaFluid.Flowing());
	public static final DeferredHolder<Fluid, FlowingFluid> MUD_WATER = REGISTRY.register("mud_water", () -> new MudWaterFluid.Source());
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_MUD_WATER = REGISTRY.register("flowing_mud_water", () -> new MudWaterFluid.Flowing());
	public static final DeferredHolder<Fluid, FlowingFluid> ELECTROLYTEAQUA = REGISTRY.register("electrolyteaqua", () -> new ElectrolyteaquaFluid.Source());
	public static final DeferredHolder<Fluid, FlowingFluid> FLOWING_ELECTROLYTEAQUA = REGISTRY.register("flowing_electrolyteaqua", () -> new ElectrolyteaquaFluid.Flowing());

	/**
	 * A separate nested subscriber keeps the client-only render classes from loading on a
	 * dedicated server.
	 */
	@EventBusSubscriber(Dist.CLIENT)
	public static class FluidsClientSideHandler {
		@SubscribeEvent
		public static void clientSetup(FMLClientSetupEvent event) {
			// Both the source and the flowing form need the layer; otherwise the flowing fluid
			// would keep the default layer and draw without transparency.
			ItemBlockRenderTypes.setRenderLayer(CRYSTALLISAQUA.get(), ChunkSectionLayer.TRANSLUCENT);
			ItemBlockRenderTypes.setRenderLayer(FLOWING_CRYSTALLISAQUA.get(), ChunkSectionLayer.TRANSLUCENT);
			ItemBlockRenderTypes.setRenderLayer(MUD_WATER.get(), ChunkSectionLayer.TRANSLUCENT);
			ItemBlockRenderTypes.setRenderLayer(FLOWING_MUD_WATER.get(), ChunkSectionLayer.TRANSLUCENT);
			ItemBlockRenderTypes.setRenderLayer(ELECTROLYTEAQUA.get(), ChunkSectionLayer.TRANSLUCENT);
			ItemBlockRenderTypes.setRenderLayer(FLOWING_ELECTROLYTEAQUA.get(), ChunkSectionLayer.TRANSLUCENT);
		}
	}
}
