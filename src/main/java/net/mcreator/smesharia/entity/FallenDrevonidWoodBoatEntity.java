/*
 * Boat entity for fallen drevonid wood that hands Boat the mod's matching boat item, which becomes
 * the item this vehicle drops.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class FallenDrevonidWoodBoatEntity extends Boat {
	public FallenDrevonidWoodBoatEntity(EntityType<FallenDrevonidWoodBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.FALLEN_DREVONID_WOOD_BOAT);
	}
}
