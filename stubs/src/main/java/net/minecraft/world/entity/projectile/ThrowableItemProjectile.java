// Stand-in for the game's class net.minecraft.world.entity.projectile.ThrowableItemProjectile, written from the mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
	/**
	 * A plain field here; the game keeps this stack in synced entity data so clients render it.
	 */
	private ItemStack item = ItemStack.EMPTY;

	public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
		super(type, level);
	}

	public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level, ItemStack stack) {
		super(type, x, y, z, level);
		setItem(stack);
	}

	public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack stack) {
		super(type, owner, level);
		setItem(stack);
	}

	protected abstract Item getDefaultItem();

	public void setItem(ItemStack stack) {
		this.item = stack.isEmpty() ? new ItemStack(getDefaultItem()) : stack.copyWithCount(1);
	}

	public ItemStack getItem() {
		return item.isEmpty() ? new ItemStack(getDefaultItem()) : item;
	}
}
