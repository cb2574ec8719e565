/*
 * A hostile melee mob. It keeps itself afloat in water, runs at its target and hits it, and
 * otherwise wanders while avoiding water and looks around. Its targets are whoever hurt it, or
 * failing that the nearest visible player. Its base stats come from createAttributes, which
 * SmeshariaModEntities attaches to the type.
 */
package net.mcreator.smesharia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// Зомбрит: свита Земриса, бьёт вблизи; днём в Центре Альфаре горит (CentraDaytimeHandler).
public class ZombritEntity extends Monster {
	public ZombritEntity(EntityType<ZombritEntity> type, Level world) {
		super(type, world);
		// Experience dropped when a player kills it.
		xpReward = 5;
		setNoAi(false);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// Lower numbers win: floating (0) beats attacking (1), which beats strolling (5) and
		// looking around (6).
		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Moves at 1.2× base speed while attacking. With false, it stops pursuing once it loses
		// sight of the target.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
		this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
		// Retaliation at priority 1 is preferred over picking the nearest player at priority 2.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// true requires line of sight to the player before it is chosen as a target.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	public static AttributeSupplier.Builder createAttributes() {
		// 20 health is ten hearts, 3 damage is a heart and a half per hit, and 32 is how many
		// blocks away it can notice and track a target.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 20).add(Attributes.ATTACK_DAMAGE, 3).add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.FOLLOW_RANGE, 32);
	}
}
