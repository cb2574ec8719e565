// Stand-in for the game's class net.minecraft.core.particles.ParticleType, written from the mod's calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
	private final boolean overrideLimiter;

	protected ParticleType(boolean overrideLimiter) {
		this.overrideLimiter = overrideLimiter;
	}

	public boolean getOverrideLimiter() {
		return overrideLimiter;
	}

	@Override
	public String toString() {
		net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(this);
		return "ParticleType[" + id + "]";
	}
}
