// Stand-in for the game's class net.minecraft.world.entity.vehicle.AbstractBoat, written from the mod's calls.
package net.minecraft.world.entity.vehicle;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A boat: floats up in water, falls otherwise, slows down by drag. */
public abstract class AbstractBoat extends VehicleEntity {
	private final Supplier<Item> dropItem;

	protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
		super(type, level);
		this.dropItem = dropItem;
	}

	@Override
	protected Item getDropItem() {
		return dropItem.get();
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public boolean isPushable() {
		return true;
	}

	/**
	 * No rider steering, paddling or block-based ground friction here, all of which the game's
	 * boat has.
	 */
	@Override
	public void tick() {
		super.tick();
		Vec3 dm = getDeltaMovement();
		if (isInWater()) {
			setDeltaMovement(dm.x * 0.9, Math.min(dm.y + 0.04, 0.1), dm.z * 0.9);
		} else {
			applyGravity();
			setDeltaMovement(getDeltaMovement().multiply(onGround() ? 0.5 : 0.9, 0.98, onGround() ? 0.5 : 0.9));
		}
		move(MoverType.SELF, getDeltaMovement());
	}
}
