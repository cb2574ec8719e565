/*
 * Boat entity that passes the LIFI_BOAT item supplier to the base Boat constructor; all boat
 * behaviour comes from Boat.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class LifiBoatEntity extends Boat {
	public LifiBoatEntity(EntityType<LifiBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.LIFI_BOAT);
	}
}
