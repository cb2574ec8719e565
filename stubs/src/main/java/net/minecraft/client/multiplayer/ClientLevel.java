// Stand-in for the game's class net.minecraft.client.multiplayer.ClientLevel, written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The client's view of one dimension: it shares the matching server level's blocks, entities and
 * time (one process), answers isClientSide true, and sends particles to the client's ParticleEngine.
 */
public class ClientLevel extends Level {
	private final Minecraft minecraft;
	private final ServerLevel serverLevel;

	public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
		super(serverLevel, true);
		this.minecraft = minecraft;
		this.serverLevel = serverLevel;
	}

	/** Stand-in only: the server level this client level mirrors. */
	public ServerLevel serverLevel() {
		return serverLevel;
	}

	/** The effects registered (RegisterDimensionSpecialEffectsEvent) for this dimension type's "effects" id. */
	public DimensionSpecialEffects effects() {
		return DimensionSpecialEffects.forType(dimensionType().effectsLocation());
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		super.addParticle(particle, x, y, z, dx, dy, dz);
		minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
	}

	@Override
	public void addParticle(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z, double dx, double dy, double dz) {
		super.addParticle(particle, overrideLimiter, x, y, z, dx, dy, dz);
		minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
	}

	@Override
	public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		super.addAlwaysVisibleParticle(particle, x, y, z, dx, dy, dz);
		minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
	}

	@Override
	public String toString() {
		return "ClientLevel[" + dimension().location() + "]";
	}
}
