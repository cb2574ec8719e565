// Stand-in for the game's class net.minecraft.world.level.levelgen.NoiseGeneratorSettings, written from the mod's calls.
package net.minecraft.world.level.levelgen;

/** Noise settings; the mod's mixin wraps {@link #surfaceRule()}. */
public class NoiseGeneratorSettings {
	private final SurfaceRules.RuleSource surfaceRule;

	public NoiseGeneratorSettings() {
		this(SurfaceRules.NONE);
	}

	public NoiseGeneratorSettings(SurfaceRules.RuleSource surfaceRule) {
		this.surfaceRule = surfaceRule;
	}

	public SurfaceRules.RuleSource surfaceRule() {
		return surfaceRule;
	}
}
