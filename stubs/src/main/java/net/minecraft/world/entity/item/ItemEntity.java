// Stand-in for the game's class net.minecraft.world.entity.item.ItemEntity, written from the mod's calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls, slides, is picked up by a player touching it once the pickup delay is over, despawns after 6000 ticks. */
public class ItemEntity extends Entity {
	public static final int INFINITE_PICKUP_DELAY = 32767;
	public static final int INFINITE_LIFETIME = -32768;
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;
	private int health = 5;
	private UUID thrower;
	private Entity cachedThrower;
	private UUID target;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
		setYRot(random.nextFloat() * 360.0F);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(dx, dy, dz);
		setItem(stack);
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack) {
		this.item = stack;
	}

	public int getAge() {
		return age;
	}

	public void setDefaultPickUpDelay() {
		this.pickupDelay = 10;
	}

	public void setNoPickUpDelay() {
		this.pickupDelay = 0;
	}

	public void setNeverPickUp() {
		this.pickupDelay = INFINITE_PICKUP_DELAY;
	}

	public void setPickUpDelay(int ticks) {
		this.pickupDelay = ticks;
	}

	public int getPickUpDelay() {
		return pickupDelay;
	}

	public boolean hasPickUpDelay() {
		return pickupDelay > 0;
	}

	public void setUnlimitedLifetime() {
		this.age = INFINITE_LIFETIME;
	}

	public void makeFakeItem() {
		setNeverPickUp();
		this.age = lifespan - 1;
	}

	public void setExtendedLifetime() {
		this.age = -6000;
	}

	public void setThrower(Entity entity) {
		this.thrower = entity == null ? null : entity.getUUID();
		this.cachedThrower = entity;
	}
	public Entity getOwner() {
		return cachedThrower;
	}

	public void setTarget(UUID target) {
		this.target = target;
	}
	public UUID getTarget() {
		return target;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		if (item.isEmpty()) {
			discard();
			return;
		}
		super.tick();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) {
			pickupDelay--;
		}
		if (isInWater()) {
			Vec3 dm = getDeltaMovement();
			setDeltaMovement(dm.x * 0.99, dm.y + (dm.y < 0.06 ? 5.0E-4 : 0.0), dm.z * 0.99);
		} else {
			applyGravity();
		}
		// Stacks never merge with nearby item entities here, unlike the game's.
		if (!onGround() || getDeltaMovement().horizontalDistanceSqr() > 1.0E-5 || (tickCount + getId()) % 4 == 0) {
			move(MoverType.SELF, getDeltaMovement());
			// Fixed ground friction, so ice and slime are not slippery here; the game uses the
			// friction of the block below, and also slows items in lava, which this stub treats as
			// air.
			float friction = onGround() ? 0.6F * 0.98F : 0.98F;
			Vec3 dm = getDeltaMovement();
			setDeltaMovement(dm.x * friction, dm.y * 0.98, dm.z * friction);
			if (onGround() && getDeltaMovement().y < 0.0) {
				setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
			}
		}
		if (age != INFINITE_LIFETIME) {
			age++;
		}
		if (!level().isClientSide()) {
			if (age >= lifespan) {
				discard();
				return;
			}
			if (pickupDelay == 0) {
				for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> p.isAlive() && !p.isSpectator())) {
					playerTouch(p);
					if (isRemoved()) {
						return;
					}
				}
			}
		}
		if (item.isEmpty()) {
			discard();
		}
	}

	public void playerTouch(Player player) {
		if (level().isClientSide() || pickupDelay != 0 || (target != null && !target.equals(player.getUUID()))) {
			return;
		}
		ItemStack stack = getItem();
		int before = stack.getCount();
		// No pickup animation, statistic or item-pickup callback here, unlike the game.
		if (player.getInventory().add(stack)) {
			if (stack.isEmpty()) {
				discard();
			}
		} else if (stack.getCount() != before) {
			setItem(stack);
		}
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableToBase(source)) {
			return false;
		}
		// Fire-resistant items (netherite and the like) take no fire damage.
		if (getItem().getItem().isFireResistant() && source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) {
			return false;
		}
		markHurt();
		health = (int) (health - amount);
		if (health <= 0) {
			// Discards without the destroy hook; in the game a destroyed stack such as a shulker
			// box spills its contents.
			discard();
		}
		return true;
	}

	@Override
	public boolean isAttackable() {
		return false;
	}
}
