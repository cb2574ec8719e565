// Stand-in for the game's class net.minecraft.world.entity.projectile.Snowball, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A snowball: hits an entity for 0 damage (thrown) and is gone on any hit. */
public class Snowball extends ThrowableItemProjectile {
	public Snowball(EntityType<? extends Snowball> type, Level level) {
		super(type, level);
	}

	public Snowball(Level level, LivingEntity owner, ItemStack stack) {
		super(EntityType.SNOWBALL, owner, level, stack);
	}

	public Snowball(Level level, double x, double y, double z, ItemStack stack) {
		super(EntityType.SNOWBALL, x, y, z, level, stack);
	}

	@Override
	protected Item getDefaultItem() {
		return Items.SNOWBALL;
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		super.onHitEntity(hit);
		Entity target = hit.getEntity();
		// Always 0 here; the game's Snowball deals 3 damage when the target is a blaze.
		target.hurt(damageSources().thrown(this, getOwner()), 0.0F);
	}

	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		if (!level().isClientSide()) {
			discard();
		}
	}
}
