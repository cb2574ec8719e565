// Stand-in for the game's class net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> targetType;
	protected final int randomInterval;
	protected final TargetPredicate predicate;

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
		this(mob, targetType, 10, mustSee, false, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetPredicate predicate) {
		this(mob, targetType, 10, mustSee, false, predicate);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, TargetPredicate predicate) {
		// mustReach is dropped, so no path check is made; the game's goal tests reachability when
		// it is true.
		super(mob, mustSee);
		this.targetType = targetType;
		this.randomInterval = Math.max(1, (randomInterval + 1) / 2);
		this.predicate = predicate;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (randomInterval > 1 && mob.getRandom().nextInt(randomInterval) != 0) {
			return false;
		}
		findTarget();
		return targetMob != null;
	}

	protected void findTarget() {
		double range = getFollowDistance();
		T best = null;
		double bestD = range * range;
		for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range), e -> e != mob)) {
			if (!canAttack(e)) {
				continue;
			}
			if (predicate != null && mob.level() instanceof ServerLevel sl && !predicate.test(e, sl)) {
				continue;
			}
			// Plain distance only; the game's targeting shortens the range for invisible or
			// sneaking targets.
			double d = e.distanceToSqr(mob);
			if (d < bestD) {
				bestD = d;
				best = e;
			}
		}
		targetMob = best;
	}

	public void setTarget(LivingEntity target) {
		this.targetMob = target;
	}

	@FunctionalInterface
	public interface TargetPredicate {
		boolean test(LivingEntity target, ServerLevel level);
	}
}
