// Stand-in for the game's class net.minecraft.world.entity.ai.navigation.FlyingPathNavigation, written from the mod's calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
	public FlyingPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	/**
	 * Ignored, unlike the game, where it shapes the path search.
	 */
	public void setCanOpenDoors(boolean value) {
	}

	public void setCanPassDoors(boolean value) {
	}
}
