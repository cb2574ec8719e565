// Stand-in for the game's class net.minecraft.world.entity.player.Player, written from the mod's calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory;
	private final Abilities abilities = new Abilities();
	protected FoodData foodData = new FoodData();
	private final ItemCooldowns cooldowns;
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	public int experienceLevel;
	public int totalExperience;
	public float experienceProgress;
	protected int attackStrengthTicker;
	private int sleepCounter;

	public Player(Level level, GameProfile profile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = profile;
		if (profile != null && profile.getId() != null) {
			setUUID(profile.getId());
		}
		this.inventory = new Inventory(this);
		this.cooldowns = createItemCooldowns();
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		this.containerMenu = inventoryMenu;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes()
				.add(Attributes.ATTACK_DAMAGE, 1.0)
				.add(Attributes.MOVEMENT_SPEED, 0.1)
				.add(Attributes.ATTACK_SPEED)
				.add(Attributes.LUCK)
				.add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
				.add(Attributes.ENTITY_INTERACTION_RANGE, 3.0)
				.add(Attributes.BLOCK_BREAK_SPEED)
				.add(Attributes.SUBMERGED_MINING_SPEED)
				.add(Attributes.SNEAKING_SPEED)
				.add(Attributes.MINING_EFFICIENCY)
				.add(Attributes.SWEEPING_DAMAGE_RATIO);
	}

	protected ItemCooldowns createItemCooldowns() {
		return new ItemCooldowns();
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.getName());
	}

	@Override
	public Component getDisplayName() {
		// Returns the bare name here; the game's display name also applies the team's formatting
		// and a hover event.
		return getName();
	}

	@Override
	public String getScoreboardName() {
		return gameProfile.getName();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public void onUpdateAbilities() {
	}

	public FoodData getFoodData() {
		return foodData;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public boolean isCreative() {
		// Read from instabuild here; in the game the server and client players answer from their
		// game mode instead.
		return abilities.instabuild;
	}

	@Override
	public boolean isSpectator() {
		// Always false in this stub, so tick never sets noPhysics; the game's players answer from
		// their game mode.
		return false;
	}

	public boolean isLocalPlayer() {
		return false;
	}

	public boolean canEat(boolean alwaysEdible) {
		return abilities.invulnerable || alwaysEdible || foodData.needsFood();
	}

	public void causeFoodExhaustion(float amount) {
		if (!abilities.invulnerable && !level().isClientSide()) {
			foodData.addExhaustion(amount);
		}
	}

	public boolean isHurt() {
		return getHealth() > 0.0F && getHealth() < getMaxHealth();
	}

	// ---- equipment: the main hand is the selected hotbar slot ----

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		if (slot == EquipmentSlot.MAINHAND) {
			return inventory == null ? ItemStack.EMPTY : inventory.getSelectedItem();
		}
		return super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND && inventory != null) {
			inventory.setSelectedItem(stack);
		} else {
			super.setItemSlot(slot, stack);
		}
	}

	// ---- messages ----

	public void displayClientMessage(Component message, boolean actionBar) {
	}

	public void sendSystemMessage(Component message) {
	}

	// ---- experience ----

	public void giveExperiencePoints(int points) {
		// Unlike the game with NeoForge, no PlayerXpEvent.XpChange is posted and the scoreboard
		// score is not raised.
		this.totalExperience = Mth.clamp(totalExperience + points, 0, Integer.MAX_VALUE);
		this.experienceProgress += (float) points / getXpNeededForNextLevel();
		while (experienceProgress < 0.0F) {
			float f = experienceProgress * getXpNeededForNextLevel();
			if (experienceLevel > 0) {
				giveExperienceLevels(-1);
				experienceProgress = 1.0F + f / getXpNeededForNextLevel();
			} else {
				giveExperienceLevels(-1);
				experienceProgress = 0.0F;
			}
		}
		while (experienceProgress >= 1.0F) {
			experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
			giveExperienceLevels(1);
			experienceProgress /= getXpNeededForNextLevel();
		}
	}

	public void giveExperienceLevels(int levels) {
		// Zeroes progress and total whenever the level ends at 0, including a step from 1 to 0.
		// The game resets only when the sum falls below 0, and it also plays the level-up sound on
		// every fifth level gained.
		this.experienceLevel = Math.max(0, experienceLevel + levels);
		if (experienceLevel == 0) {
			experienceProgress = 0.0F;
			totalExperience = 0;
		}
	}

	public int getXpNeededForNextLevel() {
		if (experienceLevel >= 30) {
			return 112 + (experienceLevel - 30) * 9;
		}
		return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
	}

	// ---- attack ----

	public float getCurrentItemAttackStrengthDelay() {
		return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
	}

	public float getAttackStrengthScale(float partialTick) {
		return Mth.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
	}

	public void resetAttackStrengthTicker() {
		this.attackStrengthTicker = 0;
	}

	/** A melee hit: CriticalHitEvent decides the crit, then the damage chain with playerAttack; the held item's hurtEnemy/postHurtEnemy run on a hit; the attack strength resets last. */
	public void attack(Entity target) {
		// Unlike the game, no AttackEntityEvent is posted first, and there is no sweep attack,
		// enchantment bonus, attack sound or crit particle.
		if (!target.isAttackable() || !(level() instanceof ServerLevel sl)) {
			return;
		}
		detectEquipmentUpdates();
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		float strength = getAttackStrengthScale(0.5F);
		damage *= 0.2F + strength * strength * 0.8F;
		boolean full = strength > 0.9F;
		boolean vanillaCrit = full && fallDistance > 0.0 && !onGround() && !onClimbable() && !isInWater() && !hasEffect(MobEffects.BLINDNESS)
				&& !isPassenger() && target instanceof LivingEntity && !isSprinting();
		CriticalHitEvent crit = new CriticalHitEvent(this, target, vanillaCrit ? 1.5F : 1.0F, vanillaCrit);
		NeoForge.EVENT_BUS.post(crit);
		if (crit.isCriticalHit()) {
			damage *= crit.getDamageMultiplier();
		}
		ItemStack weapon = getMainHandItem();
		DamageSource source = damageSources().playerAttack(this);
		Vec3 before = target.getDeltaMovement();
		boolean hurt = target.hurtServer(sl, source, damage);
		if (hurt) {
			float kb = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() && full ? 1.0F : 0.0F);
			if (kb > 0.0F && target instanceof LivingEntity le) {
				float rad = getYRot() * ((float) Math.PI / 180F);
				le.knockback(kb * 0.5F, Mth.sin(rad), -Mth.cos(rad));
				setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
				setSprinting(false);
			}
			setLastHurtMob(target);
			if (target instanceof LivingEntity le && !weapon.isEmpty()) {
				weapon.hurtEnemy(le, this);
				weapon.postHurtEnemy(le, this);
			}
			causeFoodExhaustion(0.1F);
		}
		// The loader moves this to the end, so the attack events and hurtEnemy still see the swing's strength.
		resetAttackStrengthTicker();
	}

	// ---- dropping ----
	public ItemEntity drop(ItemStack stack, boolean includeThrower) {
		return drop(stack, false, includeThrower);
	}

	/** Throws a stack: makes the ItemEntity, posts ItemTossEvent (cancel = nothing is spawned) and adds it to the level. */
	public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean includeThrower) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = createItemStackToDrop(stack, throwRandomly, includeThrower);
		if (item == null) {
			return null;
		}
		ItemTossEvent event = new ItemTossEvent(item, this);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return null;
		}
		if (!level().isClientSide()) {
			level().addFreshEntity(item);
		}
		return item;
	}
	public ItemEntity createItemStackToDrop(ItemStack stack, boolean throwRandomly, boolean includeThrower) {
		double y = getEyeY() - 0.3;
		ItemEntity item = new ItemEntity(level(), getX(), y, getZ(), stack);
		item.setPickUpDelay(40);
		if (includeThrower) {
			item.setThrower(this);
		}
		if (throwRandomly) {
			float f = random.nextFloat() * 0.5F;
			float a = random.nextFloat() * ((float) Math.PI * 2F);
			item.setDeltaMovement(-Mth.sin(a) * f, 0.2, Mth.cos(a) * f);
		} else {
			float rx = getXRot() * ((float) Math.PI / 180F);
			float ry = getYRot() * ((float) Math.PI / 180F);
			item.setDeltaMovement(-Mth.sin(ry) * Mth.cos(rx) * 0.3, -Mth.sin(rx) * 0.3 + 0.1, Mth.cos(ry) * Mth.cos(rx) * 0.3);
		}
		return item;
	}

	public boolean hasCorrectToolForDrops(BlockState state) {
		return !state.requiresCorrectToolForDrops() || inventory.getSelectedItem().isCorrectToolForDrops(state);
	}

	public float getDestroySpeed(BlockState state) {
		// Unlike the game, Haste and Conduit Power add no speed here, and SUBMERGED_MINING_SPEED
		// is not applied while the eyes are under water.
		float speed = inventory.getSelectedItem().getDestroySpeed(state);
		if (speed > 1.0F) {
			speed += (float) getAttributeValue(Attributes.MINING_EFFICIENCY);
		}
		if (hasEffect(MobEffects.MINING_FATIGUE)) {
			int amp = getEffect(MobEffects.MINING_FATIGUE).getAmplifier();
			speed *= switch (amp) {
				case 0 -> 0.3F;
				case 1 -> 0.09F;
				case 2 -> 0.0027F;
				default -> 8.1E-4F;
			};
		}
		speed *= (float) getAttributeValue(Attributes.BLOCK_BREAK_SPEED);
		if (!onGround()) {
			speed /= 5.0F;
		}
		return speed;
	}

	/** The loader's dig speed: the game's destroy speed, then PlayerEvent.BreakSpeed (-1 when canceled). */
	public float getDigSpeed(BlockState state, net.minecraft.core.BlockPos pos) {
		net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, getDestroySpeed(state), pos);
		return NeoForge.EVENT_BUS.post(event).isCanceled() ? -1.0F : event.getNewSpeed();
	}

	public double blockInteractionRange() {
		return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
	}

	public double entityInteractionRange() {
		return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
	}

	/** The game's reach check: the block's box within the block interaction range plus the given buffer of the eyes. */
	public boolean canInteractWithBlock(net.minecraft.core.BlockPos pos, double distance) {
		double reach = blockInteractionRange() + distance;
		return new net.minecraft.world.phys.AABB(pos).distanceToSqr(getEyePosition()) < reach * reach;
	}

	// ---- tick ----

	@Override
	public void tick() {
		this.noPhysics = isSpectator();
		super.tick();
		attackStrengthTicker++;
		cooldowns.tick();
		if (!level().isClientSide()) {
			foodData.tick(this);
			inventory.tick();
			if (containerMenu != null && containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
				closeContainer();
			}
		}
	}

	/** Opens a menu; only the server player really does (this side answers empty). */
	public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider) {
		return java.util.OptionalInt.empty();
	}

	public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider provider, java.util.function.Consumer<net.minecraft.network.RegistryFriendlyByteBuf> extraData) {
		return openMenu(provider);
	}

	public boolean isSecondaryUseActive() {
		return isShiftKeyDown();
	}

	public void closeContainer() {
		if (containerMenu != null && containerMenu != inventoryMenu) {
			containerMenu.removed(this);
		}
		this.containerMenu = inventoryMenu;
	}

	@Override
	protected float getJumpPower() {
		return super.getJumpPower();
	}

	@Override
	public boolean isPushable() {
		return !abilities.flying && super.isPushable();
	}

	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		// Unlike the game, the drowning, fall, fire and freeze damage game rules are not checked
		// here.
		if (super.isInvulnerableTo(level, source)) {
			return true;
		}
		return abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD)
				&& !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL);
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		if (abilities.mayfly) {
			return false;
		}
		return super.causeFallDamage(fallDistance, multiplier, source);
	}

	@Override
	public boolean canBeAffected(net.minecraft.world.effect.MobEffectInstance effect) {
		return super.canBeAffected(effect);
	}

	public boolean mayBuild() {
		return abilities.mayBuild;
	}

	public void swing(InteractionHand hand) {
		super.swing(hand);
	}

	public boolean isSleeping() {
		// Always false here; in the game a living entity is sleeping whenever it has a sleeping
		// position.
		return false;
	}
}
