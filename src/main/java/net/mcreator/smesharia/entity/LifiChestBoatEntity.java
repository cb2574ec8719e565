/*
 * Chest boat entity that passes the LIFI_CHEST_BOAT item supplier to the base ChestBoat
 * constructor; all riding and storage behaviour comes from ChestBoat.
 */
package net.mcreator.smesharia.entity;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.level.Level;

public class LifiChestBoatEntity extends ChestBoat {
	public LifiChestBoatEntity(EntityType<LifiChestBoatEntity> type, Level world) {
		super(type, world, SmeshariaModItems.LIFI_CHEST_BOAT);
	}
}
