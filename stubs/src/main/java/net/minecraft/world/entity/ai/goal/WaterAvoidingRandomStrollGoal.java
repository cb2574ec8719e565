// Stand-in for the game's class net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal, written from the mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	protected final float probability;
	private double wantedX;
	private double wantedY;
	private double wantedZ;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
		this(mob, speedModifier, 0.001F);
	}

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.probability = probability;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (mob.getTarget() != null || mob.getRandom().nextInt(120) != 0) {
			return false;
		}
		// The spot is drawn within 10 blocks at the mob's own height with no terrain check, and
		// probability is never read; the game uses it to decide when to seek land.
		wantedX = mob.getX() + (mob.getRandom().nextDouble() * 2 - 1) * 10.0;
		wantedY = mob.getY();
		wantedZ = mob.getZ() + (mob.getRandom().nextDouble() * 2 - 1) * 10.0;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		return !mob.getNavigation().isDone() && mob.getTarget() == null;
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
	}

	@Override
	public void stop() {
		mob.getNavigation().stop();
	}
}
