// Stand-in for the game's class net.minecraft.world.entity.ai.navigation.PathNavigation, written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** No pathfinding: the mob is steered straight at its goal (a position or an entity) through its move control. */
public abstract class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	protected double speedModifier;
	private Entity targetEntity;
	private double tx;
	private double ty;
	private double tz;
	private boolean active;
	private boolean canFloat;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.targetEntity = null;
		this.tx = x;
		this.ty = y;
		this.tz = z;
		this.speedModifier = speed;
		this.active = true;
		// Always true here; the game returns false when it cannot build a path.
		return true;
	}

	/**
	 * accuracy is ignored.
	 */
	public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
		return moveTo(x, y, z, speed);
	}

	public boolean moveTo(Entity entity, double speed) {
		this.targetEntity = entity;
		this.speedModifier = speed;
		this.active = true;
		return true;
	}

	public void setSpeedModifier(double speed) {
		this.speedModifier = speed;
	}

	public boolean isDone() {
		return !active;
	}

	public boolean isInProgress() {
		return active;
	}

	public void stop() {
		this.active = false;
		this.targetEntity = null;
	}
	public BlockPos getTargetPos() {
		return active ? BlockPos.containing(tx, ty, tz) : null;
	}

	public void setCanFloat(boolean canFloat) {
		this.canFloat = canFloat;
	}

	public boolean canFloat() {
		return canFloat;
	}

	public void recomputePath() {
	}

	/**
	 * Every position counts as stable here; the game checks the block beneath it.
	 */
	public boolean isStableDestination(BlockPos pos) {
		return true;
	}

	public void tick() {
		if (!active) {
			return;
		}
		if (targetEntity != null) {
			if (!targetEntity.isAlive() || targetEntity.level() != mob.level()) {
				stop();
				return;
			}
			tx = targetEntity.getX();
			ty = targetEntity.getY();
			tz = targetEntity.getZ();
		}
		double dx = tx - mob.getX();
		double dy = ty - mob.getY();
		double dz = tz - mob.getZ();
		double reach = Math.max(mob.getBbWidth(), 1.0);
		if (dx * dx + dz * dz < reach * reach && Math.abs(dy) < 2.0 && targetEntity == null) {
			stop();
			return;
		}
		mob.getMoveControl().setWantedPosition(tx, ty, tz, speedModifier);
	}
}
