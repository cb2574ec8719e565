/*
 * On the client only, binds a renderer factory to each of the mod's nine entity types. The six
 * boat types reuse the vanilla BoatRenderer, each pointed at its own model layer location from
 * SmeshariaModModels, which needs a layer definition registered there; the three creature types
 * get their own renderer classes.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.client.renderer.IcerRenderer;
import net.mcreator.smesharia.client.renderer.ZemrisRenderer;
import net.mcreator.smesharia.client.renderer.ZombritRenderer;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class SmeshariaModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The factory runs later with a context; chest boat entries pass the chest boat layer so
		// the baked model includes the chest.
		event.registerEntityRenderer(SmeshariaModEntities.DREVONID_WOOD_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.DREVONID_WOOD_BOAT_LAYER_LOCATION));
		event.registerEntityRenderer(SmeshariaModEntities.DREVONID_WOOD_CHEST_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION));
		event.registerEntityRenderer(SmeshariaModEntities.FALLEN_DREVONID_WOOD_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.FALLEN_DREVONID_WOOD_BOAT_LAYER_LOCATION));
		event.registerEntityRenderer(SmeshariaModEntities.FALLEN_DREVONID_WOOD_CHEST_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.FALLEN_DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION));
		// Constructor references work here because these renderers take the context as their only
		// argument.
		event.registerEntityRenderer(SmeshariaModEntities.ZOMBRIT.get(), ZombritRenderer::new);
		event.registerEntityRenderer(SmeshariaModEntities.ZEMRIS.get(), ZemrisRenderer::new);
		event.registerEntityRenderer(SmeshariaModEntities.LIFI_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.LIFI_BOAT_LAYER_LOCATION));
		event.registerEntityRenderer(SmeshariaModEntities.LIFI_CHEST_BOAT.get(), context -> new BoatRenderer(context, SmeshariaModModels.LIFI_CHEST_BOAT_LAYER_LOCATION));
		event.registerEntityRenderer(SmeshariaModEntities.ICER.get(), IcerRenderer::new);
	}
}
