// Stand-in for the game's class net.minecraft.world.entity.projectile.Projectile, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/** A projectile with an owner; each tick it looks for a block (clip) or an entity (box) on its path, posts ProjectileImpactEvent and, unless canceled, calls onHit. */
public abstract class Projectile extends Entity {
	private Entity owner;
	private UUID ownerUUID;
	private boolean leftOwner;
	private boolean hasBeenShot;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
		this.ownerUUID = owner == null ? null : owner.getUUID();
	}
	/**
	 * Returns only the stored entity here; the game's Projectile can also find the owner again by
	 * its UUID.
	 */
	public Entity getOwner() {
		return owner;
	}

	public boolean ownedBy(Entity entity) {
		return owner != null && owner == entity;
	}

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 v = new Vec3(x, y, z).normalize().add(
				random.nextGaussian() * 0.0075 * inaccuracy,
				random.nextGaussian() * 0.0075 * inaccuracy,
				random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
		setDeltaMovement(v);
		this.hasImpulse = true;
		double h = v.horizontalDistance();
		setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
		setXRot((float) (Mth.atan2(v.y, h) * 180.0F / (float) Math.PI));
		this.yRotO = getYRot();
		this.xRotO = getXRot();
		this.hasBeenShot = true;
	}

	public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
		float rad = (float) Math.PI / 180F;
		float x = -Mth.sin(yRot * rad) * Mth.cos(xRot * rad);
		float y = -Mth.sin((xRot + roll) * rad);
		float z = Mth.cos(yRot * rad) * Mth.cos(xRot * rad);
		shoot(x, y, z, velocity, inaccuracy);
		Vec3 sm = shooter.getDeltaMovement();
		setDeltaMovement(getDeltaMovement().add(sm.x, shooter.onGround() ? 0.0 : sm.y, sm.z));
	}

	protected boolean canHitEntity(Entity target) {
		if (target.isSpectator() || !target.isAlive() || !target.isPickable()) {
			return false;
		}
		if (owner != null && (target == owner || owner.isPassengerOfSameVehicle(target)) && !leftOwner) {
			return false;
		}
		return true;
	}

	/** The first thing on the path from..to: the nearest entity whose box the segment crosses, else the block clip. */
	protected HitResult findHit(Vec3 from, Vec3 to) {
		BlockHitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		Vec3 end = block.getType() != HitResult.Type.MISS ? block.getLocation() : to;
		Entity best = null;
		Vec3 bestAt = null;
		double bestD = Double.MAX_VALUE;
		AABB sweep = getBoundingBox().expandTowards(end.subtract(from)).inflate(1.0);
		for (Entity e : level().getEntities(this, sweep, this::canHitEntity)) {
			AABB box = e.getBoundingBox().inflate(0.3);
			Vec3 at = box.contains(from) ? from : box.clip(from, end).orElse(null);
			if (at != null) {
				double d = from.distanceToSqr(at);
				if (d < bestD) {
					bestD = d;
					best = e;
					bestAt = at;
				}
			}
		}
		if (best != null) {
			return new EntityHitResult(best, bestAt);
		}
		return block;
	}

	/** Posts ProjectileImpactEvent; returns true when the hit went through (the event was not canceled). */
	protected boolean hitTargetOrDeflect(HitResult hit) {
		// Never deflects in this stub; in the game the struck target may deflect the projectile,
		// and the method returns that deflection, not a boolean.
		ProjectileImpactEvent event = new ProjectileImpactEvent(this, hit);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return false;
		}
		onHit(hit);
		return true;
	}

	protected void onHit(HitResult hit) {
		if (hit.getType() == HitResult.Type.ENTITY) {
			onHitEntity((EntityHitResult) hit);
		} else if (hit.getType() == HitResult.Type.BLOCK) {
			onHitBlock((BlockHitResult) hit);
		}
	}

	protected void onHitEntity(EntityHitResult hit) {
	}

	/**
	 * Empty in this stub; the game's Projectile hands the hit to the struck block state's
	 * onProjectileHit.
	 */
	protected void onHitBlock(BlockHitResult hit) {
	}

	@Override
	public void tick() {
		if (!leftOwner && owner != null) {
			leftOwner = !owner.getBoundingBox().inflate(1.0).intersects(getBoundingBox());
		}
		super.tick();
	}

	protected void updateRotation() {
		Vec3 v = getDeltaMovement();
		double h = v.horizontalDistance();
		setXRot((float) (Mth.atan2(v.y, h) * 180.0F / (float) Math.PI));
		setYRot((float) (Mth.atan2(v.x, v.z) * 180.0F / (float) Math.PI));
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	public boolean hasBeenShot() {
		return hasBeenShot;
	}
}
