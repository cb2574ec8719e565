// Stand-in for the game's class net.minecraft.world.entity.LivingEntity, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float absorptionAmount;
	protected boolean dead;
	public int deathTime;
	public int hurtTime;
	public int hurtDuration;
	public float lastHurt;
	protected int lastHurtByPlayerMemoryTime;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private Entity lastHurtMob;
	private DamageSource lastDamageSource;
	public boolean swinging;
	public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
	public int swingTime;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedHand;
	protected boolean jumping;
	public float xxa;
	public float yya;
	public float zza;
	public float yBodyRot;
	public float yHeadRot;
	protected int noJumpDelay;
	private boolean effectsDirty;
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
		this.health = getMaxHealth();
		for (EquipmentSlot s : EquipmentSlot.values()) {
			equipment.put(s, ItemStack.EMPTY);
		}
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder()
				.add(Attributes.MAX_HEALTH)
				.add(Attributes.KNOCKBACK_RESISTANCE)
				.add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR)
				.add(Attributes.ARMOR_TOUGHNESS)
				.add(Attributes.MAX_ABSORPTION)
				.add(Attributes.STEP_HEIGHT)
				.add(Attributes.SCALE)
				.add(Attributes.GRAVITY)
				.add(Attributes.SAFE_FALL_DISTANCE)
				.add(Attributes.FALL_DAMAGE_MULTIPLIER)
				.add(Attributes.JUMP_STRENGTH)
				.add(Attributes.OXYGEN_BONUS)
				.add(Attributes.BURNING_TIME)
				.add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
				.add(Attributes.WATER_MOVEMENT_EFFICIENCY)
				.add(Attributes.MOVEMENT_EFFICIENCY)
				.add(Attributes.ATTACK_KNOCKBACK);
	}

	// ---- attributes ----

	public AttributeMap getAttributes() {
		return attributes;
	}
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.getInstance(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return attributes.getValue(attribute);
	}

	public double getAttributeBaseValue(Holder<Attribute> attribute) {
		return attributes.getBaseValue(attribute);
	}

	// ---- health ----

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Mth.clamp(health, 0.0F, getMaxHealth());
	}

	public final float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		float h = getHealth();
		// Unlike NeoForge's game class, no LivingHealEvent is posted, so listeners cannot change
		// or cancel the amount.
		if (h > 0.0F && amount > 0.0F) {
			setHealth(h + amount);
		}
	}

	public boolean isHurt() {
		return getHealth() > 0.0F && getHealth() < getMaxHealth();
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0.0F;
	}

	public float getAbsorptionAmount() {
		return absorptionAmount;
	}

	public void setAbsorptionAmount(float amount) {
		// The upper bound is max(getMaxAbsorption(), amount), so no amount above zero is ever cut;
		// the game clamps to getMaxAbsorption.
		this.absorptionAmount = Mth.clamp(amount, 0.0F, Math.max(getMaxAbsorption(), amount));
	}

	public float getMaxAbsorption() {
		return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
	}

	public int getArmorValue() {
		return Mth.floor(getAttributeValue(Attributes.ARMOR));
	}

	@Override
	protected double getDefaultGravity() {
		return getAttributeValue(Attributes.GRAVITY);
	}

	public float getSpeed() {
		return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
	}

	public boolean canBreatheUnderwater() {
		// Always false here, whereas the game checks the entity type's can-breathe-under-water
		// tag.
		return false;
	}

	public boolean isBaby() {
		return false;
	}

	public float getScale() {
		return (float) getAttributeValue(Attributes.SCALE);
	}

	@Override
	public boolean isPickable() {
		return !isRemoved();
	}

	@Override
	public boolean isPushable() {
		return isAlive() && !isSpectator();
	}

	@Override
	public float getYHeadRot() {
		return yHeadRot;
	}

	@Override
	public void setYHeadRot(float rot) {
		this.yHeadRot = rot;
	}

	@Override
	public void setYBodyRot(float rot) {
		this.yBodyRot = rot;
	}

	// ---- effects ----

	public boolean hasEffect(Holder<MobEffect> effect) {
		return activeEffects.containsKey(effect) || findEffectKey(effect) != null;
	}
	private Holder<MobEffect> findEffectKey(Holder<MobEffect> effect) {
		for (Holder<MobEffect> h : activeEffects.keySet()) {
			if (h.value() == effect.value()) {
				return h;
			}
		}
		return null;
	}
	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		MobEffectInstance inst = activeEffects.get(effect);
		if (inst == null) {
			Holder<MobEffect> k = findEffectKey(effect);
			inst = k == null ? null : activeEffects.get(k);
		}
		return inst;
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return activeEffects.values();
	}

	public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
		return activeEffects;
	}

	public final boolean addEffect(MobEffectInstance effect) {
		return addEffect(effect, null);
	}

	/** Adds or merges an effect after MobEffectEvent.Applicable says it may apply. */
	public boolean addEffect(MobEffectInstance effect, Entity source) {
		if (!canBeAffected(effect, source)) {
			return false;
		}
		Holder<MobEffect> key = findEffectKey(effect.getEffect());
		MobEffectInstance old = key == null ? null : activeEffects.get(key);
		NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, effect, source));
		if (old == null) {
			activeEffects.put(effect.getEffect(), effect);
			onEffectAdded(effect, source);
			return true;
		}
		if (old.update(effect)) {
			onEffectUpdated(old, true, source);
			return true;
		}
		return false;
	}

	public void forceAddEffect(MobEffectInstance effect, Entity source) {
		if (!canBeAffected(effect, source)) {
			return;
		}
		Holder<MobEffect> key = findEffectKey(effect.getEffect());
		MobEffectInstance old = key == null ? null : activeEffects.remove(key);
		activeEffects.put(effect.getEffect(), effect);
		if (old == null) {
			onEffectAdded(effect, source);
		} else {
			onEffectUpdated(effect, true, source);
		}
	}

	public boolean canBeAffected(MobEffectInstance effect) {
		return canBeAffected(effect, null);
	}

	private boolean canBeAffected(MobEffectInstance effect, Entity source) {
		MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
		NeoForge.EVENT_BUS.post(event);
		return event.getApplicationResult();
	}

	protected void onEffectAdded(MobEffectInstance effect, Entity source) {
		this.effectsDirty = true;
		if (!level().isClientSide()) {
			effect.getEffect().value().addAttributeModifiers(this, effect.getAmplifier());
			effect.onEffectStarted(this);
		}
	}

	protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, Entity source) {
		this.effectsDirty = true;
		if (reapply && !level().isClientSide()) {
			MobEffect e = effect.getEffect().value();
			e.removeAttributeModifiers(this);
			e.addAttributeModifiers(this, effect.getAmplifier());
		}
	}

	protected void onEffectsRemoved(Collection<MobEffectInstance> effects) {
		this.effectsDirty = true;
		if (!level().isClientSide()) {
			for (MobEffectInstance e : effects) {
				e.getEffect().value().removeAttributeModifiers(this);
			}
		}
	}
	public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
		Holder<MobEffect> key = findEffectKey(effect);
		return key == null ? null : activeEffects.remove(key);
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		if (!hasEffect(effect)) {
			return false;
		}
		MobEffectEvent.Remove event = new MobEffectEvent.Remove(this, effect, getEffect(effect));
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return false;
		}
		MobEffectInstance removed = removeEffectNoUpdate(effect);
		if (removed != null) {
			onEffectsRemoved(List.of(removed));
			return true;
		}
		return false;
	}

	public boolean removeAllEffects() {
		if (level().isClientSide()) {
			return false;
		}
		boolean any = false;
		for (Holder<MobEffect> h : List.copyOf(activeEffects.keySet())) {
			if (removeEffect(h)) {
				any = true;
			}
		}
		return any;
	}

	/** Ticks each effect: applyEffectTick when due, the duration counts down, ended effects are removed. */
	protected void tickEffects() {
		// The effectsDirty flag set by the hooks is never read here, so invisibility and glowing
		// are not refreshed as the game does after effect changes.
		if (level() instanceof ServerLevel) {
			Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> it = List.copyOf(activeEffects.entrySet()).iterator();
			while (it.hasNext()) {
				Map.Entry<Holder<MobEffect>, MobEffectInstance> e = it.next();
				MobEffectInstance inst = e.getValue();
				if (activeEffects.get(e.getKey()) != inst) {
					continue;
				}
				if (!inst.tick(this, () -> onEffectUpdated(inst, true, null))) {
					if (activeEffects.get(e.getKey()) == inst) {
						NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
						activeEffects.remove(e.getKey());
						onEffectsRemoved(List.of(inst));
					}
				}
			}
		} else {
			for (MobEffectInstance inst : activeEffects.values()) {
				inst.tick(this, () -> {
				});
			}
		}
	}

	// ---- equipment ----

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
	}

	public boolean hasItemInSlot(EquipmentSlot slot) {
		return !getItemBySlot(slot).isEmpty();
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(getSlotForHand(hand));
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(getSlotForHand(hand), stack);
	}

	public static EquipmentSlot getSlotForHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
	}

	public boolean isHolding(net.minecraft.world.item.Item item) {
		return getMainHandItem().is(item) || getOffhandItem().is(item);
	}

	/** Applies the attribute modifiers of changed equipment (weapon damage and speed in the main hand, armour in armour slots). */
	public void detectEquipmentUpdates() {
		// The game takes modifiers from each item's attribute-modifier component and posts
		// LivingEquipmentChangeEvent; this stub builds them from the item's damage, speed and
		// armour values and posts no event.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack now = getItemBySlot(slot);
			ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
			if (!ItemStack.matches(now, old)) {
				String base = "minecraft:equipment." + slot.getName();
				for (String part : new String[] {".damage", ".speed", ".armor", ".toughness", ".knockback"}) {
					for (var attr : new net.minecraft.core.Holder[] {Attributes.ATTACK_DAMAGE, Attributes.ATTACK_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE}) {
						@SuppressWarnings("unchecked")
						AttributeInstance inst = getAttribute((Holder<Attribute>) attr);
						if (inst != null) {
							inst.removeModifier(net.minecraft.resources.ResourceLocation.parse(base + part));
						}
					}
				}
				if (!now.isEmpty()) {
					net.minecraft.world.item.Item item = now.getItem();
					if (slot == EquipmentSlot.MAINHAND) {
						if (item.getAttackDamageBonus() != 0.0F) {
							getAttribute(Attributes.ATTACK_DAMAGE).addOrUpdateTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
									net.minecraft.resources.ResourceLocation.parse(base + ".damage"), item.getAttackDamageBonus(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE));
						}
						if (item.getAttackSpeedModifier() != 0.0F) {
							getAttribute(Attributes.ATTACK_SPEED).addOrUpdateTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
									net.minecraft.resources.ResourceLocation.parse(base + ".speed"), item.getAttackSpeedModifier(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE));
						}
					} else if (slot.isArmor() && item.getArmorMaterial() != null) {
						var mat = item.getArmorMaterial();
						getAttribute(Attributes.ARMOR).addOrUpdateTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
								net.minecraft.resources.ResourceLocation.parse(base + ".armor"), item.getArmorDefense(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE));
						if (mat.toughness() != 0.0F) {
							getAttribute(Attributes.ARMOR_TOUGHNESS).addOrUpdateTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
									net.minecraft.resources.ResourceLocation.parse(base + ".toughness"), mat.toughness(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE));
						}
						if (mat.knockbackResistance() != 0.0F) {
							getAttribute(Attributes.KNOCKBACK_RESISTANCE).addOrUpdateTransientModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
									net.minecraft.resources.ResourceLocation.parse(base + ".knockback"), mat.knockbackResistance(), net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE));
						}
					}
				}
				lastEquipment.put(slot, now.copy());
			}
		}
	}

	public Iterable<ItemStack> getArmorSlots() {
		return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
	}

	// ---- item use ----

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public int getUseItemRemainingTicks() {
		return useItemRemaining;
	}

	public int getTicksUsingItem() {
		return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
	}

	public InteractionHand getUsedItemHand() {
		return usedHand == null ? InteractionHand.MAIN_HAND : usedHand;
	}

	/** Starts using the item in the hand: LivingEntityUseItemEvent.Start may change or cancel the duration. */
	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem()) {
			return;
		}
		int duration = stack.getUseDuration(this);
		LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, duration);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled() || event.getDuration() < 0) {
			return;
		}
		this.useItem = stack;
		this.useItemRemaining = event.getDuration();
		this.usedHand = hand;
	}

	protected void updatingUsingItem() {
		if (isUsingItem()) {
			ItemStack inHand = getItemInHand(getUsedItemHand());
			if (inHand == useItem || ItemStack.isSameItem(inHand, useItem)) {
				this.useItem = inHand;
				updateUsingItem(useItem);
			} else {
				stopUsingItem();
			}
		}
	}

	protected void updateUsingItem(ItemStack stack) {
		if (stack.isEmpty()) {
			return;
		}
		LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, stack, useItemRemaining);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			stopUsingItem();
			return;
		}
		this.useItemRemaining = event.getDuration();
		if (useItemRemaining > 0) {
			stack.getItem().onUseTick(level(), this, stack, useItemRemaining);
		}
		if (--useItemRemaining <= 0 && !level().isClientSide() && !useOnRelease(stack)) {
			completeUsingItem();
		}
	}

	/** The use ran its full time: Item.finishUsingItem, then LivingEntityUseItemEvent.Finish may swap the result. */
	protected void completeUsingItem() {
		if (level().isClientSide() && !isUsingItem()) {
			return;
		}
		if (isUsingItem()) {
			InteractionHand hand = getUsedItemHand();
			ItemStack before = useItem.copy();
			ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
			LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result);
			NeoForge.EVENT_BUS.post(event);
			result = event.getResultStack();
			if (result != useItem) {
				setItemInHand(hand, result);
			}
			stopUsingItem();
		}
	}

	/** The user let go: LivingEntityUseItemEvent.Stop (cancelable), then Item.releaseUsing. */
	public void releaseUsingItem() {
		ItemStack stack = getItemInHand(getUsedItemHand());
		if (!useItem.isEmpty() && (stack == useItem || ItemStack.isSameItem(stack, useItem))) {
			this.useItem = stack;
			LivingEntityUseItemEvent.Stop event = new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining);
			NeoForge.EVENT_BUS.post(event);
			if (!event.isCanceled()) {
				useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
				if (useOnRelease(useItem)) {
					updatingUsingItem();
				}
			}
		}
		stopUsingItem();
	}

	/**
	 * The game asks the item whether it is used on release; this stub answers true only for
	 * CrossbowItem.
	 */
	private static boolean useOnRelease(ItemStack stack) {
		return stack.getItem() instanceof net.minecraft.world.item.CrossbowItem;
	}

	public void stopUsingItem() {
		this.useItem = ItemStack.EMPTY;
		this.useItemRemaining = 0;
		this.usedHand = null;
	}

	public void swing(InteractionHand hand) {
		swing(hand, false);
	}

	public void swing(InteractionHand hand, boolean updateSelf) {
		ItemStack held = getItemInHand(hand);
		if (!held.isEmpty() && held.getItem().onEntitySwing(held, this, hand))
			return;
		// Here every call restarts the swing and nothing is sent to clients; the game restarts
		// only a half-done swing.
		this.swinging = true;
		this.swingTime = -1;
		this.swingingArm = hand;
	}

	// ---- damage chain ----

	private static boolean bypassesArmor(DamageSource source) {
		// A fixed list here; the game tests the bypasses-armor damage type tag, so datapack
		// changes to that tag have no effect.
		return source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.WITHER) || source.is(DamageTypes.STARVE)
				|| source.is(DamageTypes.DROWN) || source.is(DamageTypes.FALL) || source.is(DamageTypes.FREEZE) || source.is(DamageTypes.ON_FIRE)
				|| source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING) || source.is(DamageTypes.FELL_OUT_OF_WORLD)
				|| source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.SONIC_BOOM) || source.is(DamageTypes.DRAGON_BREATH)
				|| source.is(DamageTypes.FLY_INTO_WALL) || source.is(DamageTypes.OUTSIDE_BORDER) || source.is(DamageTypes.STALAGMITE);
	}

	private static boolean bypassesEffects(DamageSource source) {
		// Fixed list in place of the game's bypasses-effects tag; the game also has a separate tag
		// that skips only resistance.
		return source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.STARVE);
	}

	private static boolean bypassesCooldown(DamageSource source) {
		return source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL);
	}

	/**
	 * LivingIncomingDamageEvent (cancel / setAmount / reductions) → invulnerability window → armour, resistance and absorption
	 * (reductions go through the container's modifiers) → LivingDamageEvent.Pre → health → LivingDamageEvent.Post →
	 * on death LivingDeathEvent (cancel keeps the entity alive) then die(source).
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Unlike the game, this has no shield blocking, no totem of undying check and plays no
		// hurt sound.
		if (isInvulnerableTo(level, source)) {
			return false;
		}
		if (isDeadOrDying()) {
			return false;
		}
		if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) {
			return false;
		}
		detectEquipmentUpdates();
		DamageContainer container = new DamageContainer(source, amount);
		LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(this, container);
		NeoForge.EVENT_BUS.post(incoming);
		if (incoming.isCanceled()) {
			return false;
		}
		amount = container.getNewDamage();
		if (amount < 0.0F) {
			amount = 0.0F;
		}
		this.lastDamageSource = source;
		boolean took = true;
		if (invulnerableTime > 10.0F && !bypassesCooldown(source)) {
			if (amount <= lastHurt) {
				return false;
			}
			actuallyHurt(level, source, amount - lastHurt, container);
			this.lastHurt = amount;
			took = false;
		} else {
			this.lastHurt = amount;
			this.invulnerableTime = 20;
			actuallyHurt(level, source, amount, container);
			this.hurtDuration = 10;
			this.hurtTime = hurtDuration;
		}
		Entity attacker = source.getEntity();
		if (attacker instanceof LivingEntity la) {
			setLastHurtByMob(la);
		}
		if (took) {
			markHurt();
			Entity direct = source.getDirectEntity();
			// The game skips knockback for damage types in its no-knockback tag; this stub skips
			// it only for the two explosion types.
			if (direct != null && !source.is(DamageTypes.EXPLOSION) && !source.is(DamageTypes.PLAYER_EXPLOSION)) {
				double dx = direct.getX() - getX();
				double dz = direct.getZ() - getZ();
				while (dx * dx + dz * dz < 1.0E-4) {
					dx = (Math.random() - Math.random()) * 0.01;
					dz = (Math.random() - Math.random()) * 0.01;
				}
				knockback(0.4F, dx, dz);
			}
		}
		// The game posts LivingDeathEvent from die itself; here it is posted only on this path, so
		// calling die directly skips it.
		if (isDeadOrDying()) {
			LivingDeathEvent death = new LivingDeathEvent(this, source);
			NeoForge.EVENT_BUS.post(death);
			if (!death.isCanceled()) {
				die(source);
			}
		}
		return true;
	}

	protected void actuallyHurt(ServerLevel level, DamageSource source, float amount, DamageContainer container) {
		if (isInvulnerableTo(level, source)) {
			return;
		}
		container.setNewDamage(amount);
		amount = getDamageAfterArmorAbsorb(source, amount, container);
		amount = getDamageAfterMagicAbsorb(source, amount, container);
		float beforeAbsorb = amount;
		float absorbed = Math.min(getAbsorptionAmount(), amount);
		absorbed = container.modifyReduction(DamageContainer.Reduction.ABSORPTION, absorbed);
		amount = Math.max(amount - absorbed, 0.0F);
		setAbsorptionAmount(getAbsorptionAmount() - (beforeAbsorb - amount));
		container.setNewDamage(amount);
		LivingDamageEvent.Pre pre = new LivingDamageEvent.Pre(this, container);
		NeoForge.EVENT_BUS.post(pre);
		amount = container.getNewDamage();
		if (amount > 0.0F) {
			if (this instanceof Player p) {
				p.causeFoodExhaustion(source.getFoodExhaustion());
			}
			setHealth(getHealth() - amount);
		}
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
	}

	/**
	 * Same armour curve as the game, but weapon enchantments do not change armour effectiveness
	 * and worn armour loses no durability here.
	 */
	protected float getDamageAfterArmorAbsorb(DamageSource source, float amount, DamageContainer container) {
		if (bypassesArmor(source)) {
			return amount;
		}
		float armor = getArmorValue();
		float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		float f = 2.0F + toughness / 4.0F;
		float g = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
		float after = amount * (1.0F - g / 25.0F);
		float reduction = container.modifyReduction(DamageContainer.Reduction.ARMOR, amount - after);
		return Math.max(amount - reduction, 0.0F);
	}

	protected float getDamageAfterMagicAbsorb(DamageSource source, float amount, DamageContainer container) {
		// The game also applies enchantment protection after resistance; this stub does not.
		if (bypassesEffects(source)) {
			return amount;
		}
		MobEffectInstance res = getEffect(MobEffects.RESISTANCE);
		if (res != null) {
			int k = (res.getAmplifier() + 1) * 5;
			float after = Math.max(amount * (25 - k) / 25.0F, 0.0F);
			float reduction = container.modifyReduction(DamageContainer.Reduction.MOB_EFFECTS, amount - after);
			amount = Math.max(amount - reduction, 0.0F);
		}
		return amount;
	}

	public void die(DamageSource source) {
		// Unlike the game, no loot or experience drops, no dying pose is set and no death event is
		// broadcast to clients.
		if (isRemoved() || dead) {
			return;
		}
		this.dead = true;
		Entity killer = source.getEntity();
		if (killer != null && level() instanceof ServerLevel sl) {
			killer.killedEntity(sl, this);
		}
	}

	protected void tickDeath() {
		deathTime++;
		if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
			remove(RemovalReason.KILLED);
		}
	}
	public DamageSource getLastDamageSource() {
		return lastDamageSource;
	}
	public LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public int getLastHurtByMobTimestamp() {
		return lastHurtByMobTimestamp;
	}

	public void setLastHurtByMob(LivingEntity mob) {
		this.lastHurtByMob = mob;
		this.lastHurtByMobTimestamp = tickCount;
	}
	public Entity getLastHurtMob() {
		return lastHurtMob;
	}

	public void setLastHurtMob(Entity entity) {
		this.lastHurtMob = entity;
	}
	public LivingEntity getKillCredit() {
		// The game gives credit to the last attacking player first; this stub returns only the
		// last mob that hurt it.
		return lastHurtByMob;
	}
	protected SoundEvent getHurtSound(DamageSource source) {
		return net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.ResourceLocation.withDefaultNamespace("entity.generic.hurt"));
	}
	protected SoundEvent getDeathSound() {
		return net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.ResourceLocation.withDefaultNamespace("entity.generic.death"));
	}

	/** Knockback through LivingKnockBackEvent (cancel / setStrength / ratios), reduced by knockback resistance. */
	public void knockback(double strength, double x, double z) {
		LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return;
		}
		strength = event.getStrength();
		x = event.getRatioX();
		z = event.getRatioZ();
		strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
		if (strength > 0.0) {
			this.hasImpulse = true;
			Vec3 dm = getDeltaMovement();
			Vec3 v = new Vec3(x, 0.0, z).normalize().scale(strength);
			setDeltaMovement(dm.x / 2.0 - v.x, onGround() ? Math.min(0.4, dm.y / 2.0 + strength) : dm.y, dm.z / 2.0 - v.z);
		}
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		LivingFallEvent event = new LivingFallEvent(this, fallDistance, multiplier);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return false;
		}
		fallDistance = event.getDistance();
		multiplier = event.getDamageMultiplier();
		int damage = calculateFallDamage(fallDistance, multiplier);
		if (damage > 0) {
			hurt(source, damage);
			return true;
		}
		return false;
	}

	protected int calculateFallDamage(double fallDistance, float multiplier) {
		double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
		double d = fallDistance - safe;
		return (int) Math.ceil(d * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
	}

	// ---- jumping & movement ----

	protected float getJumpPower() {
		// The game adds the block jump factor (as on honey) and jump boost to this attribute; here
		// the attribute alone is used.
		return (float) getAttributeValue(Attributes.JUMP_STRENGTH);
	}

	/** A jump: upward motion, a forward boost when sprinting, then LivingJumpEvent. */
	public void jumpFromGround() {
		float power = getJumpPower();
		if (power > 1.0E-5F) {
			Vec3 dm = getDeltaMovement();
			setDeltaMovement(dm.x, Math.max(power, dm.y), dm.z);
			if (isSprinting()) {
				float rad = getYRot() * ((float) Math.PI / 180F);
				addDeltaMovement(new Vec3(-Math.sin(rad) * 0.2, 0.0, Math.cos(rad) * 0.2));
			}
			this.hasImpulse = true;
			NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
		}
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	/**
	 * Empty here; the game stores the value used as movement speed for travel.
	 */
	public void setSpeed(float speed) {
	}

	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level()) {
			return false;
		}
		Vec3 from = getEyePosition();
		Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
		if (to.distanceTo(from) > 128.0) {
			return false;
		}
		return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}

	/**
	 * These four always give false here; the game checks climbable blocks, the fall-flying flag, a
	 * bed position and a raised shield.
	 */
	public boolean onClimbable() {
		return false;
	}

	public boolean isFallFlying() {
		return false;
	}

	public boolean isSleeping() {
		return false;
	}

	public boolean isBlocking() {
		return false;
	}

	// ---- tick ----

	@Override
	public void tick() {
		if (!level().isClientSide()) {
			detectEquipmentUpdates();
		}
		super.tick();
		updatingUsingItem();
		// The game calls aiStep on both sides; here the client never steps movement, gravity or
		// freezing.
		if (!level().isClientSide()) {
			aiStep();
		}
		if (swinging) {
			if (++swingTime >= 6) {
				swingTime = 0;
				swinging = false;
			}
		}
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && !level().isClientSide()) {
			// Air drops by exactly one a tick here; the game lets the oxygen-bonus attribute
			// randomly skip the loss and does not drain air in bubble columns.
			if (isEyeInWater() && !canBreatheUnderwater() && !hasEffect(MobEffects.WATER_BREATHING)) {
				setAirSupply(getAirSupply() - 1);
				if (getAirSupply() <= -20) {
					setAirSupply(0);
					hurt(damageSources().drown(), 2.0F);
				}
			} else if (getAirSupply() < getMaxAirSupply()) {
				setAirSupply(Math.min(getAirSupply() + 4, getMaxAirSupply()));
			}
		}
		if (hurtTime > 0) {
			hurtTime--;
		}
		if (invulnerableTime > 0) {
			invulnerableTime--;
		}
		if (isDeadOrDying() && level() instanceof ServerLevel) {
			tickDeath();
		}
		if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
			lastHurtByMob = null;
		}
		tickEffects();
	}

	/** Server movement: AI, gravity, the move with collisions, drag; freezing. */
	public void aiStep() {
		if (noJumpDelay > 0) {
			noJumpDelay--;
		}
		if (isImmobile()) {
			this.jumping = false;
		} else if (level() instanceof ServerLevel sl) {
			serverAiStep();
		}
		// The game makes a jumping entity swim upward in water and lava and resets noJumpDelay
		// while not jumping; this stub does neither.
		if (jumping && onGround() && noJumpDelay == 0) {
			jumpFromGround();
			noJumpDelay = 10;
		}
		travel();
		if (!level().isClientSide() && !isDeadOrDying()) {
			int frozen = getTicksFrozen();
			if (isInPowderSnow() && canFreeze()) {
				setTicksFrozen(Math.min(getTicksRequiredToFreeze(), frozen + 1));
			} else {
				setTicksFrozen(Math.max(0, frozen - 2));
			}
			if (tickCount % 40 == 0 && isFullyFrozen() && canFreeze()) {
				hurt(damageSources().freeze(), 1.0F);
			}
		}
		setIsInPowderSnow(false);
	}

	protected boolean isImmobile() {
		return isDeadOrDying();
	}

	protected void serverAiStep() {
	}

	/** Moves by the delta movement; gravity and drag apply afterwards. */
	protected void travel() {
		// Input in xxa, yya and zza and the movement speed are not applied here, and ground
		// friction is fixed at 0.546 instead of the block's friction times 0.91.
		if (isPassenger()) {
			return;
		}
		Vec3 dm = getDeltaMovement();
		if (Math.abs(dm.x) < 0.003) {
			dm = new Vec3(0.0, dm.y, dm.z);
		}
		if (Math.abs(dm.y) < 0.003) {
			dm = new Vec3(dm.x, 0.0, dm.z);
		}
		if (Math.abs(dm.z) < 0.003) {
			dm = new Vec3(dm.x, dm.y, 0.0);
		}
		setDeltaMovement(dm);
		move(MoverType.SELF, dm);
		dm = getDeltaMovement();
		double y = dm.y;
		if (!isNoGravity()) {
			y -= getGravity();
		}
		double friction = onGround() ? 0.546 : 0.91;
		if (isInWater()) {
			friction = 0.8;
		}
		double vdrag = isNoGravity() ? 0.91 : 0.98;
		setDeltaMovement(dm.x * friction, y * vdrag, dm.z * friction);
	}

	@Override
	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return super.isInvulnerableTo(level, source);
	}

	public boolean isAffectedByPotions() {
		return true;
	}

	public boolean canAttack(LivingEntity target) {
		return !(target instanceof Player p && (p.isCreative() || p.isSpectator()));
	}

	public boolean doHurtTarget(ServerLevel level, Entity target) {
		// The game's LivingEntity only records the target and returns false, leaving the attack to
		// Mob; this stub deals it here, without enchantment bonuses or slowing the attacker.
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		DamageSource src = damageSources().mobAttack(this);
		boolean hit = target.hurtServer(level, src, damage);
		if (hit) {
			setLastHurtMob(target);
			double kb = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
			if (kb > 0.0 && target instanceof LivingEntity le) {
				float rad = getYRot() * ((float) Math.PI / 180F);
				le.knockback(kb * 0.5, Math.sin(rad), -Math.cos(rad));
			}
		}
		return hit;
	}
}
