// Stand-in for the game's class net.minecraft.world.entity.projectile.AbstractArrow, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow: flies with gravity, deals speed × base damage to the entity it hits, sticks in the block it hits. */
public abstract class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;
	protected boolean inGround;
	protected int inGroundTime;
	private int life;
	public Pickup pickup = Pickup.DISALLOWED;
	private ItemStack pickupItemStack;
	private ItemStack firedFromWeapon;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
		this.pickupItemStack = ItemStack.EMPTY;
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickup, ItemStack weapon) {
		this(type, level);
		this.pickupItemStack = pickup.copy();
		this.firedFromWeapon = weapon == null ? null : weapon.copy();
		setPos(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack weapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickup, weapon);
		setOwner(owner);
		if (owner instanceof net.minecraft.world.entity.player.Player) {
			this.pickup = Pickup.ALLOWED;
		}
	}

	protected abstract ItemStack getDefaultPickupItem();

	public void setBaseDamage(double damage) {
		this.baseDamage = damage;
	}

	public double getBaseDamage() {
		return baseDamage;
	}

	public boolean isInGround() {
		return inGround;
	}

	public ItemStack getPickupItemStackOrigin() {
		return pickupItemStack;
	}
	public ItemStack getWeaponItem() {
		return firedFromWeapon;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.05;
	}

	@Override
	public void tick() {
		super.tick();
		if (isRemoved()) {
			return;
		}
		if (inGround) {
			inGroundTime++;
			if (++life >= 1200) {
				discard();
			}
			return;
		}
		Vec3 from = position();
		Vec3 dm = getDeltaMovement();
		Vec3 to = from.add(dm);
		if (!level().isClientSide()) {
			HitResult hit = findHit(from, to);
			if (hit.getType() != HitResult.Type.MISS) {
				hitTargetOrDeflect(hit);
				if (isRemoved() || inGround) {
					return;
				}
			}
		}
		dm = getDeltaMovement();
		setPos(getX() + dm.x, getY() + dm.y, getZ() + dm.z);
		updateRotation();
		float drag = isInWater() ? 0.6F : 0.99F;
		setDeltaMovement(dm.scale(drag));
		applyGravity();
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		super.onHitEntity(hit);
		Entity target = hit.getEntity();
		double speed = getDeltaMovement().length();
		// Critical arrows get no extra damage here, unlike the game, which adds a random bonus for
		// them.
		int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, 2.147483647E9));
		Entity owner = getOwner();
		DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
		if (owner instanceof LivingEntity lo) {
			lo.setLastHurtMob(target);
		}
		boolean hurt = level() instanceof ServerLevel sl ? target.hurtServer(sl, source, damage) : false;
		if (hurt) {
			if (target instanceof LivingEntity le) {
				// Pushes every living target that is hit by 0.6. In the game the push scales with
				// the weapon's knockback enchantment and the target's knockback resistance, so a
				// plain arrow gives none.
				Vec3 push = getDeltaMovement().multiply(1.0, 0.0, 1.0).normalize().scale(0.6);
				if (push.lengthSqr() > 0.0) {
					le.push(push.x, 0.1, push.z);
				}
			}
			discard();
		} else {
			setDeltaMovement(getDeltaMovement().scale(-0.1));
			setYRot(getYRot() + 180.0F);
		}
	}

	@Override
	protected void onHitBlock(BlockHitResult hit) {
		super.onHitBlock(hit);
		Vec3 at = hit.getLocation();
		Vec3 dm = getDeltaMovement();
		Vec3 back = dm.normalize().scale(0.05);
		setPos(at.x - back.x, at.y - back.y, at.z - back.z);
		setDeltaMovement(Vec3.ZERO);
		this.inGround = true;
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
