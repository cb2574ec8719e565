// Stand-in for the game's class net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
	private int timestamp;

	public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
		// toIgnoreDamage is dropped, so attackers of those classes are still targeted, unlike the
		// game.
		super(mob, true);
		setFlags(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		LivingEntity attacker = mob.getLastHurtByMob();
		return attacker != null && mob.getLastHurtByMobTimestamp() != timestamp && canAttack(attacker);
	}

	@Override
	protected boolean canAttack(LivingEntity target) {
		return target != null && target.isAlive() && target != mob
				&& !(target instanceof net.minecraft.world.entity.player.Player p && (p.isCreative() || p.isSpectator()));
	}

	@Override
	public void start() {
		targetMob = mob.getLastHurtByMob();
		timestamp = mob.getLastHurtByMobTimestamp();
		super.start();
	}

	public HurtByTargetGoal setAlertOthers(Class<?>... classes) {
		// Does nothing here; the game's goal makes nearby mobs of the same type join in.
		return this;
	}
}
