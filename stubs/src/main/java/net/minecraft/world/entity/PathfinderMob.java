// Stand-in for the game's class net.minecraft.world.entity.PathfinderMob, written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
	protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}

	public float getWalkTargetValue(BlockPos pos) {
		return 0.0F;
	}

	public boolean isPathFinding() {
		return !getNavigation().isDone();
	}
}
