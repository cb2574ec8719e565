// Stand-in for the game's class net.minecraft.world.entity.projectile.ThrowableProjectile, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
		super(type, level);
	}

	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
		this(type, level);
		setPos(x, y, z);
	}

	protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level);
		setOwner(owner);
	}

	@Override
	protected double getDefaultGravity() {
		return 0.03;
	}

	@Override
	public void tick() {
		super.tick();
		if (isRemoved()) {
			return;
		}
		Vec3 from = position();
		Vec3 dm = getDeltaMovement();
		Vec3 to = from.add(dm);
		if (!level().isClientSide()) {
			HitResult hit = findHit(from, to);
			if (hit.getType() != HitResult.Type.MISS) {
				hitTargetOrDeflect(hit);
				if (isRemoved()) {
					return;
				}
			}
		}
		dm = getDeltaMovement();
		setPos(getX() + dm.x, getY() + dm.y, getZ() + dm.z);
		updateRotation();
		float drag = isInWater() ? 0.8F : 0.99F;
		setDeltaMovement(dm.scale(drag));
		applyGravity();
	}
}
