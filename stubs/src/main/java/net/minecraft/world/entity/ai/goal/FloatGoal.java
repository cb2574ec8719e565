// Stand-in for the game's class net.minecraft.world.entity.ai.goal.FloatGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
	private final Mob mob;

	public FloatGoal(Mob mob) {
		this.mob = mob;
		// The game also lets the mob's navigation float; this stub doesn't.
		setFlags(EnumSet.of(Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		return mob.isInWater() || mob.isInLava();
	}

	@Override
	public void tick() {
		if (mob.getRandom().nextFloat() < 0.8F) {
			mob.getJumpControl().jump();
		}
	}
}
