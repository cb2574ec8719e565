// Stand-in for the loader's class net.neoforged.neoforge.event.entity.living.LivingFallEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted when an entity lands; canceling prevents the fall damage. */
public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
	private double distance;
	private float damageMultiplier;

	public LivingFallEvent(LivingEntity entity, double distance, float damageMultiplier) {
		super(entity);
		this.distance = distance;
		this.damageMultiplier = damageMultiplier;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public float getDamageMultiplier() {
		return damageMultiplier;
	}

	public void setDamageMultiplier(float damageMultiplier) {
		this.damageMultiplier = damageMultiplier;
	}
}
