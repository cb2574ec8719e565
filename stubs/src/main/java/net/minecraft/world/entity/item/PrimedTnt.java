// Stand-in for the game's class net.minecraft.world.entity.item.PrimedTnt, written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Lit TNT: falls, counts its fuse down, then explodes with power 4 (TNT interaction). */
public class PrimedTnt extends Entity {
	private int fuse = 80;
	private float explosionPower = 4.0F;
	private LivingEntity owner;

	public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
		super(type, level);
	}

	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		this(EntityType.TNT, level);
		setPos(x, y, z);
		double a = level.getRandom().nextDouble() * Math.PI * 2;
		setDeltaMovement(-Math.sin(a) * 0.02, 0.2, -Math.cos(a) * 0.02);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		this.owner = owner;
	}

	public void setFuse(int fuse) {
		this.fuse = fuse;
	}

	public int getFuse() {
		return fuse;
	}
	public LivingEntity getOwner() {
		return owner;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		applyGravity();
		// No fluid pushing or portal handling here; the game's lit TNT is carried by flowing
		// water.
		move(MoverType.SELF, getDeltaMovement());
		setDeltaMovement(getDeltaMovement().scale(0.98));
		if (onGround()) {
			setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
		}
		int f = fuse - 1;
		setFuse(f);
		if (f <= 0) {
			discard();
			if (!level().isClientSide()) {
				explode();
			}
		}
	}

	protected void explode() {
		level().explode(this, getX(), getY(0.0625), getZ(), explosionPower, Level.ExplosionInteraction.TNT);
	}
}
