// Stand-in for the game's class net.minecraft.world.entity.ai.control.LookControl, written from the mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl implements Control {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	protected int lookAtCooldown;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Vec3 pos) {
		setLookAt(pos.x, pos.y, pos.z);
	}

	public void setLookAt(Entity entity) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	public void setLookAt(Entity entity, float yMax, float xMax) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	public void setLookAt(double x, double y, double z) {
		setLookAt(x, y, z, 10.0F, 40.0F);
	}

	public void setLookAt(double x, double y, double z, float yMax, float xMax) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.lookAtCooldown = 2;
	}

	public boolean isLookingAtTarget() {
		return lookAtCooldown > 0;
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

	/**
	 * Snaps head yaw and pitch straight to the target and ignores the yMax and xMax given to
	 * setLookAt, while the game turns by at most those degrees each tick.
	 */
	public void tick() {
		if (lookAtCooldown > 0) {
			lookAtCooldown--;
			double dx = wantedX - mob.getX();
			double dy = wantedY - mob.getEyeY();
			double dz = wantedZ - mob.getZ();
			double h = Math.sqrt(dx * dx + dz * dz);
			if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
				float yaw = (float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
				float pitch = (float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI));
				mob.setYHeadRot(yaw);
				mob.setXRot(pitch);
			}
		}
	}
}
