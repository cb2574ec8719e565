// Stand-in for the game's class net.minecraft.world.entity.vehicle.VehicleEntity, written from the mod's calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class VehicleEntity extends Entity {
	/**
	 * A plain field here; the game keeps damage in synched entity data.
	 */
	private float damage;

	public VehicleEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	protected abstract Item getDropItem();

	public float getDamage() {
		return damage;
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	/** Breaks (and drops its item) once 40 damage are taken; a creative player's hit breaks it at once without a drop. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isRemoved() || isInvulnerableToBase(source)) {
			return false;
		}
		setDamage(getDamage() + amount * 10.0F);
		markHurt();
		boolean creative = source.isCreativePlayer();
		if (creative || getDamage() > 40.0F) {
			ejectPassengers();
			if (!creative) {
				spawnAtLocation(level, new ItemStack(getDropItem()));
			}
			discard();
		}
		return true;
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}
}
