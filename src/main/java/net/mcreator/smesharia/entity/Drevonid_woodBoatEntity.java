/*
 * Boat entity for drevonid wood that hands Boat the mod's boat item, which becomes the item this
 * vehicle drops.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class Drevonid_woodBoatEntity extends Boat {
	public Drevonid_woodBoatEntity(EntityType<Drevonid_woodBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.DREVONID_WOOD_BOAT);
	}
}
