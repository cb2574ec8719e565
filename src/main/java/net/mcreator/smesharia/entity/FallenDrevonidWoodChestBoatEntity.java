/*
 * Chest boat entity for fallen drevonid wood that hands ChestBoat the mod's matching chest boat
 * item, which becomes the item this vehicle drops.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.level.Level;

public class FallenDrevonidWoodChestBoatEntity extends ChestBoat {
	public FallenDrevonidWoodChestBoatEntity(EntityType<FallenDrevonidWoodChestBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.FALLEN_DREVONID_WOOD_CHEST_BOAT);
	}
}
