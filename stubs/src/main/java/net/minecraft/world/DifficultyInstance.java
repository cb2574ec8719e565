// Stand-in for the game's class net.minecraft.world.DifficultyInstance, written from the mod's calls.
package net.minecraft.world;

public class DifficultyInstance {
	private final Difficulty base;
	private final float effectiveDifficulty;

	public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
		this.base = base;
		// Ignores the time and moon arguments, which in the game raise this value.
		this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId() * 0.75F + 0.75F;
	}

	public Difficulty getDifficulty() {
		return base;
	}

	public float getEffectiveDifficulty() {
		return effectiveDifficulty;
	}

	public boolean isHard() {
		return effectiveDifficulty >= Difficulty.HARD.ordinal();
	}

	public boolean isHarderThan(float v) {
		return effectiveDifficulty > v;
	}

	public float getSpecialMultiplier() {
		return effectiveDifficulty < 2.0F ? 0.0F : (effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F);
	}
}
