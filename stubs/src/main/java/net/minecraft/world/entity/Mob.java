// Stand-in for the game's class net.minecraft.world.entity.Mob, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	protected final GoalSelector targetSelector = new GoalSelector();
	protected LookControl lookControl;
	protected MoveControl moveControl;
	protected JumpControl jumpControl;
	protected PathNavigation navigation;
	protected int xpReward;
	private LivingEntity target;
	private boolean noAi;
	private boolean persistenceRequired;
	private boolean aggressive;
	private boolean leftHanded;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.lookControl = new LookControl(this);
		this.moveControl = new MoveControl(this);
		this.jumpControl = new JumpControl(this);
		this.navigation = createNavigation(level);
		if (level != null && !level.isClientSide()) {
			registerGoals();
		}
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	protected void registerGoals() {
	}

	protected PathNavigation createNavigation(Level level) {
		return new GroundPathNavigation(this, level);
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public MoveControl getMoveControl() {
		return moveControl;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public JumpControl getJumpControl() {
		return jumpControl;
	}
	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean isPersistenceRequired() {
		return persistenceRequired;
	}

	public boolean removeWhenFarAway(double distance) {
		return true;
	}

	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}

	public boolean isAggressive() {
		return aggressive;
	}

	public void setLeftHanded(boolean leftHanded) {
		this.leftHanded = leftHanded;
	}

	public boolean isLeftHanded() {
		return leftHanded;
	}

	public void setDropChance(EquipmentSlot slot, float chance) {
		dropChances.put(slot, chance);
	}

	public float getDropChance(EquipmentSlot slot) {
		return dropChances.getOrDefault(slot, 0.085F);
	}

	public int getExperienceReward() {
		return xpReward;
	}

	public void setZza(float v) {
		this.zza = v;
	}

	public void setYya(float v) {
		this.yya = v;
	}

	public void setXxa(float v) {
		this.xxa = v;
	}

	public int getMaxHeadXRot() {
		return 40;
	}

	public int getMaxHeadYRot() {
		return 75;
	}

	public int getHeadRotSpeed() {
		return 10;
	}
	protected SoundEvent getAmbientSound() {
		return null;
	}

	/**
	 * Does nothing in this stub, unlike the game, which spawns poof particles on the client and
	 * broadcasts an entity event from the server.
	 */
	public void spawnAnim() {
	}

	/**
	 * Passes when the squared centre distance is at most 4 plus the target's width, unlike the
	 * game, which tests whether the mob's attack box overlaps the target's hitbox.
	 */
	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		return distanceToSqr(target) <= 4.0 + target.getBbWidth();
	}

	/** The AI step on the server: target goals, goals, navigation, the mob's own step, then the controls. */
	@Override
	protected void serverAiStep() {
		if (noAi) {
			return;
		}
		if (target != null && (!target.isAlive() || target.level() != level())) {
			target = null;
		}
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		if (level() instanceof ServerLevel sl) {
			customServerAiStep(sl);
		}
		moveControl.tick();
		lookControl.tick();
		jumpControl.tick();
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		swing(InteractionHand.MAIN_HAND);
		return super.doHurtTarget(level, target);
	}

	@Override
	public void aiStep() {
		super.aiStep();
	}
}
