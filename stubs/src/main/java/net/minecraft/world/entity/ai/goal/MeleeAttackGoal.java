// Stand-in for the game's class net.minecraft.world.entity.ai.goal.MeleeAttackGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final boolean followingTargetEvenIfNotSeen;
	private int ticksUntilNextAttack;

	public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		LivingEntity t = mob.getTarget();
		return t != null && t.isAlive();
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity t = mob.getTarget();
		// followingTargetEvenIfNotSeen is stored but never read; in the game, when it is false,
		// the goal ends once navigation is done.
		return t != null && t.isAlive() && mob.canAttack(t);
	}

	@Override
	public void start() {
		LivingEntity t = mob.getTarget();
		if (t != null) {
			mob.getNavigation().moveTo(t, speedModifier);
		}
		// The mob is never marked aggressive here, unlike the game's start and stop.
		ticksUntilNextAttack = 0;
	}

	@Override
	public void stop() {
		mob.getNavigation().stop();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		LivingEntity t = mob.getTarget();
		if (t == null) {
			return;
		}
		mob.getLookControl().setLookAt(t, 30.0F, 30.0F);
		mob.getNavigation().moveTo(t, speedModifier);
		ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
		double reach = mob.getBbWidth() * 2.0F * mob.getBbWidth() * 2.0F + t.getBbWidth();
		if (ticksUntilNextAttack <= 0 && mob.distanceToSqr(t) <= Math.max(reach, 4.0) && mob.level() instanceof ServerLevel sl) {
			ticksUntilNextAttack = 20;
			mob.swing(InteractionHand.MAIN_HAND);
			mob.doHurtTarget(sl, t);
		}
	}
}
