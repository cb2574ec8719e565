/*
 * Chest boat entity for drevonid wood that hands ChestBoat the mod's chest boat item, which
 * becomes the item this vehicle drops.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.level.Level;

public class Drevonid_woodChestBoatEntity extends ChestBoat {
	public Drevonid_woodChestBoatEntity(EntityType<Drevonid_woodChestBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.DREVONID_WOOD_CHEST_BOAT);
	}
}
