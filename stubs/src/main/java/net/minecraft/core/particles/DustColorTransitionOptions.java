// Stand-in for the game's class net.minecraft.core.particles.DustColorTransitionOptions, written from the mod's calls.
package net.minecraft.core.particles;

public class DustColorTransitionOptions implements ParticleOptions {
	private final int fromColor;
	private final int toColor;
	private final float scale;

	public DustColorTransitionOptions(int fromColor, int toColor, float scale) {
		this.fromColor = fromColor;
		this.toColor = toColor;
		// Not clamped here; the game clamps scale to 0.01–4.0.
		this.scale = scale;
	}

	public int getFromColor() {
		return fromColor;
	}

	public int getToColor() {
		return toColor;
	}

	public float getScale() {
		return scale;
	}

	@Override
	public ParticleType<DustColorTransitionOptions> getType() {
		return ParticleTypes.DUST_COLOR_TRANSITION;
	}
}
