/*
 * Makes dispensers place the mod's six boat and chest boat items as boat entities instead of
 * dropping them as items, pairing each item with the entity type of the same name during common
 * setup.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.dispenser.BoatDispenseItemBehavior;
import net.minecraft.world.level.block.DispenserBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber
public class SmeshariaModDispenseBehaviors {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// enqueueWork moves the registrations onto the main thread, since common setup handlers
		// may run in parallel and the dispenser behaviour map is shared.
		event.enqueueWork(() -> {
			DispenserBlock.registerBehavior(SmeshariaModItems.DREVONID_WOOD_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.DREVONID_WOOD_BOAT.get()));
			DispenserBlock.registerBehavior(SmeshariaModItems.DREVONID_WOOD_CHEST_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.DREVONID_WOOD_CHEST_BOAT.get()));
			DispenserBlock.registerBehavior(SmeshariaModItems.FALLEN_DREVONID_WOOD_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.FALLEN_DREVONID_WOOD_BOAT.get()));
			DispenserBlock.registerBehavior(SmeshariaModItems.FALLEN_DREVONID_WOOD_CHEST_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.FALLEN_DREVONID_WOOD_CHEST_BOAT.get()));
			DispenserBlock.registerBehavior(SmeshariaModItems.LIFI_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.LIFI_BOAT.get()));
			DispenserBlock.registerBehavior(SmeshariaModItems.LIFI_CHEST_BOAT.get(), new BoatDispenseItemBehavior(SmeshariaModEntities.LIFI_CHEST_BOAT.get()));
		});
	}
}
