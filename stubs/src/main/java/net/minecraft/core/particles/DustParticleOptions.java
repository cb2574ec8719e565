// Stand-in for the game's class net.minecraft.core.particles.DustParticleOptions, written from the mod's calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
	public static final float MIN_SCALE = 0.01F;
	public static final float MAX_SCALE = 4.0F;
	public static final DustParticleOptions REDSTONE = new DustParticleOptions(0xFF0000, 1.0F);
	private final int color;
	private final float scale;

	public DustParticleOptions(int color, float scale) {
		this.color = color;
		this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
	}

	public int color() {
		return color;
	}

	public Vector3f getColor() {
		return new Vector3f(((color >> 16) & 255) / 255.0F, ((color >> 8) & 255) / 255.0F, (color & 255) / 255.0F);
	}

	public float getScale() {
		return scale;
	}

	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}
}
