// Stand-in for the game's class net.minecraft.client.particle.ParticleEngine, written from the mod's calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Keeps the providers registered per particle type, makes particles through them, ticks the live
 * ones. Every spawn request is recorded in {@link #spawned} (with or without a provider).
 */
public class ParticleEngine {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	/** Live particles, ticked once per client tick. */
	public final List<Particle> particles = new ArrayList<>();
	/** Every particle asked for: its options and position. */
	public final List<Spawn> spawned = new ArrayList<>();
	public static final int MAX_RECORDED = 20000;

	public record Spawn(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
		providers.put(type, provider);
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider.Sprite<T> sprite) {
		register(type, (SpriteParticleRegistration<T>) sprites -> (options, level, x, y, z, xs, ys, zs) -> {
			TextureSheetParticle p = sprite.createParticle(options, level, x, y, z, xs, ys, zs);
			if (p != null)
				p.pickSprite(sprites);
			return p;
		});
	}

	public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		providers.put(type, registration.create(new SimpleSpriteSet(type)));
	}

	public boolean hasProvider(ParticleType<?> type) {
		return providers.containsKey(type);
	}

	public ParticleProvider<?> getProvider(ParticleType<?> type) {
		return providers.get(type);
	}

	public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		// Extra to the game: at MAX_RECORDED entries the oldest half is dropped, 20000 to 10000,
		// before recording.
		if (spawned.size() >= MAX_RECORDED)
			spawned.subList(0, MAX_RECORDED / 2).clear();
		spawned.add(new Spawn(options, x, y, z, xSpeed, ySpeed, zSpeed));
		Particle p = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
		if (p != null)
			add(p);
		return p;
	}

	@SuppressWarnings("unchecked")
	private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
		ClientLevel level = Minecraft.getInstance().level;
		if (provider == null || level == null)
			return null;
		return provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
	}

	/**
	 * Joins the live list at once; the game queues new particles and moves them in during its next
	 * tick.
	 */
	public void add(Particle particle) {
		particles.add(particle);
	}

	public void tick() {
		// One uncapped list; the game keeps one per render type and evicts the oldest past a
		// limit.
		List<Particle> copy = new ArrayList<>(particles);
		for (Particle p : copy) {
			if (p.isAlive())
				p.tick();
		}
		Iterator<Particle> it = particles.iterator();
		while (it.hasNext()) {
			if (!it.next().isAlive())
				it.remove();
		}
	}

	public void clearParticles() {
		particles.clear();
	}

	public int countParticles() {
		return particles.size();
	}

	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	/** One named sprite per particle type (no textures are loaded); the name is looked up when first asked. */
	static final class SimpleSpriteSet implements SpriteSet {
		private final ParticleType<?> type;
		private TextureAtlasSprite sprite;

		SimpleSpriteSet(ParticleType<?> type) {
			this.type = type;
		}

		private TextureAtlasSprite sprite() {
			if (sprite == null) {
				ResourceLocation id = null;
				try {
					id = net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(type);
				} catch (RuntimeException | LinkageError ignored) {
				}
				sprite = new TextureAtlasSprite(id != null ? id : ResourceLocation.fromNamespaceAndPath("minecraft", "missingno"));
			}
			return sprite;
		}

		@Override
		public TextureAtlasSprite get(int age, int lifetime) {
			return sprite();
		}

		@Override
		public TextureAtlasSprite get(RandomSource random) {
			return sprite();
		}
	}
}
