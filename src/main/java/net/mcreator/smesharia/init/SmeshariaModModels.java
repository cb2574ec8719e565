/*
 * Defines the model layer locations for six boat entities and, on the client, registers a layer
 * definition for each. Plain boats use the vanilla boat model and chest boats the chest boat
 * model. SmeshariaModEntityRenderers reads these locations when it builds each BoatRenderer, so
 * every location used there needs a definition here, or the model cannot be baked.
 */
package net.mcreator.smesharia.init;

import net.minecraft.client.model.BoatModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(Dist.CLIENT)
public class SmeshariaModModels {
	/**
	 * The path under boat/ or chest_boat/ names the model and "main" names the layer within it;
	 * the pair must be unique among all layer locations.
	 */
	public static final ModelLayerLocation DREVONID_WOOD_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:boat/drevonid_wood_boat"), "main");
	public static final ModelLayerLocation DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:chest_boat/drevonid_wood_chest_boat"), "main");
	public static final ModelLayerLocation FALLEN_DREVONID_WOOD_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:boat/fallen_drevonid_wood_boat"), "main");
	public static final ModelLayerLocation FALLEN_DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:chest_boat/fallen_drevonid_wood_chest_boat"), "main");
	public static final ModelLayerLocation LIFI_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:boat/lifi_boat"), "main");
	public static final ModelLayerLocation LIFI_CHEST_BOAT_LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.parse("smesharia:chest_boat/lifi_chest_boat"), "main");

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// The method reference supplies the LayerDefinition lazily; the event calls it when the
		// entity models are built.
		event.registerLayerDefinition(DREVONID_WOOD_BOAT_LAYER_LOCATION, BoatModel::createBoatModel);
		// Chest boat locations must use createChestBoatModel so the model has the chest parts.
		event.registerLayerDefinition(DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION, BoatModel::createChestBoatModel);
		event.registerLayerDefinition(FALLEN_DREVONID_WOOD_BOAT_LAYER_LOCATION, BoatModel::createBoatModel);
		event.registerLayerDefinition(FALLEN_DREVONID_WOOD_CHEST_BOAT_LAYER_LOCATION, BoatModel::createChestBoatModel);
		event.registerLayerDefinition(LIFI_BOAT_LAYER_LOCATION, BoatModel::createBoatModel);
		event.registerLayerDefinition(LIFI_CHEST_BOAT_LAYER_LOCATION, BoatModel::createChestBoatModel);
	}
}
