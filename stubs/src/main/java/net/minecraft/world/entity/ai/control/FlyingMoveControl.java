// Stand-in for the game's class net.minecraft.world.entity.ai.control.FlyingMoveControl, written from the mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Flies the mob straight toward the wanted position at its flying speed. */
public class FlyingMoveControl extends MoveControl {
	private final int maxTurn;
	private final boolean hoversInPlace;

	public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
		super(mob);
		this.maxTurn = maxTurn;
		this.hoversInPlace = hoversInPlace;
	}

	@Override
	public void tick() {
		if (operation == Operation.MOVE_TO) {
			operation = Operation.WAIT;
			mob.setNoGravity(true);
			double dx = wantedX - mob.getX();
			double dy = wantedY - mob.getY();
			double dz = wantedZ - mob.getZ();
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (dist < 1.0E-5) {
				mob.setDeltaMovement(mob.getDeltaMovement().scale(0.5));
				return;
			}
			float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
			mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
			double base = mob.onGround() ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED) : mob.getAttributeValue(Attributes.FLYING_SPEED);
			double speed = Math.min(speedModifier * base, dist);
			// Writes velocity directly and ignores maxTurn, while the game sets the mob's speed
			// and move inputs and turns pitch at most maxTurn degrees.
			mob.setDeltaMovement(dx / dist * speed, dy / dist * speed, dz / dist * speed);
		} else {
			if (!hoversInPlace) {
				mob.setNoGravity(false);
			}
		}
	}
}
