// Stand-in for the game's class net.minecraft.world.entity.AgeableMob, written from the mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
	private int age;

	protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}

	public int getAge() {
		return age;
	}

	/**
	 * This stub only stores the age; the game's setter also syncs the baby flag and runs
	 * ageBoundaryReached when the sign crosses zero.
	 */
	public void setAge(int age) {
		this.age = age;
	}

	@Override
	public boolean isBaby() {
		return age < 0;
	}

	public void setBaby(boolean baby) {
		setAge(baby ? -24000 : 0);
	}
}
