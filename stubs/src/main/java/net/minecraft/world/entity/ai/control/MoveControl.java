// Stand-in for the game's class net.minecraft.world.entity.ai.control.MoveControl, written from the mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Walks the mob straight toward the wanted position at its movement speed. */
public class MoveControl implements Control {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	protected double speedModifier;
	protected Operation operation = Operation.WAIT;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public boolean hasWanted() {
		return operation == Operation.MOVE_TO;
	}

	public double getSpeedModifier() {
		return speedModifier;
	}

	public double getWantedX() {
		return wantedX;
	}

	public double getWantedY() {
		return wantedY;
	}

	public double getWantedZ() {
		return wantedZ;
	}

	public void setWantedPosition(double x, double y, double z, double speed) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.speedModifier = speed;
		this.operation = Operation.MOVE_TO;
	}

	/**
	 * Only MOVE_TO acts here, snapping yaw and setting velocity directly, while the game turns at
	 * most 90 degrees a tick, sets the mob's speed and also handles STRAFE and JUMPING.
	 */
	public void tick() {
		if (operation != Operation.MOVE_TO) {
			return;
		}
		double dx = wantedX - mob.getX();
		double dz = wantedZ - mob.getZ();
		double dy = wantedY - mob.getY();
		double dist = Math.sqrt(dx * dx + dz * dz);
		if (dist < 1.0E-4 || dist < 0.25 && Math.abs(dy) < 1.0) {
			operation = Operation.WAIT;
			mob.setZza(0.0F);
			return;
		}
		float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
		mob.setYRot(yaw);
		mob.setYBodyRot(yaw);
		double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
		double step = Math.min(speed, dist);
		var dm = mob.getDeltaMovement();
		mob.setDeltaMovement(dx / dist * step, dm.y, dz / dist * step);
		if (mob.horizontalCollision && mob.onGround() && dy > -0.5) {
			mob.getJumpControl().jump();
		}
		operation = Operation.WAIT;
	}

	protected float rotlerp(float from, float to, float max) {
		float d = Mth.wrapDegrees(to - from);
		d = Mth.clamp(d, -max, max);
		return from + d;
	}

	public enum Operation {
		WAIT, MOVE_TO, STRAFE, JUMPING
	}
}
