/*
 * Registers the jetpack_exhaust particle type and implements its client particle. Each particle
 * lives 100 ticks, slows under drag, fades in over 5 ticks and out over the last 15, and blends
 * its colour through four stops by age. register() must be given the mod event bus: it attaches
 * the deferred registry and a listener that binds the sprite set to a factory creating these
 * particles.
 */
package net.mcreator.smesharia.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Кастомный партикл выхлопа джетпака — градиент жёлтый→белый→серый→тёмно-серый
 * за 100 тиков жизни.
 */
public class JetpackExhaustParticle extends TextureSheetParticle {
	// Цвет частицы за время жизни: жёлтый→белый→серый→тёмно-серый.
	private static final float[][] GRADIENT = {
			{1.0f, 0.878f, 0.0f}, // #FFE000 горелка
			{0.961f, 0.961f, 0.961f}, // #F5F5F5 белый дым
			{0.620f, 0.620f, 0.620f}, // #9E9E9E серый
			{0.243f, 0.243f, 0.243f} // #3E3E3E тёмно-серый выдох
	};

	/**
	 * Used both as the lifetime and as the denominator of the colour progress.
	 */
	private static final int MAX_AGE = 100; // время жизни в тиках

	protected JetpackExhaustParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz,
			SpriteSet sprites) {
		super(world, x, y, z, vx, vy, vz);
		this.lifetime = MAX_AGE;
		// Without physics the particle passes through blocks.
		this.hasPhysics = false;
		this.alpha = 0f; // плавное появление
		// Random size from 0.12 up to 0.20.
		this.quadSize = 0.12f + (float) (random.nextDouble() * 0.08f);
		this.pickSprite(sprites);
		// Starts at the first colour stop, so the particle is yellow from its first frame.
		colorForAge(0);
	}

	@Override
	public void tick() {
		// The previous position is saved for render interpolation between ticks.
		this.xo = this.x;
		this.yo = this.y;
		this.zo = this.z;
		// торможение: первые 20 тиков резкое, затем медленное
		double drag = (this.age < 20) ? 0.82 : 0.96;
		this.xd *= drag;
		this.yd *= drag;
		this.zd *= drag;
		this.x += this.xd;
		this.y += this.yd;
		this.z += this.zd;

		// плавное появление и исчезновение по краям жизни
		if (this.age < 5) {
			// The particle fades in over ticks 0–4 (age 4 gives 0.8), is opaque from 5 to 85, and
			// fades out from 86 (14/15) down to 99.
			this.alpha = this.age / 5f;
		} else if (this.age > MAX_AGE - 15) {
			this.alpha = (MAX_AGE - this.age) / 15f;
		} else {
			this.alpha = 1f;
		}
		this.alpha = Mth.clamp(this.alpha, 0f, 1f);

		colorForAge(this.age);

		// Age advances after colouring, so the first tick uses age 0, and removal happens once age
		// reaches 100.
		this.age++;
		if (this.age >= this.lifetime)
			this.remove();
	}

	private void colorForAge(int age) {
		// Example at age 50: t = 0.5 and seg = 1.5, so i0 = 1 and f = 0.5, halfway between white
		// and grey (≈ 0.79 per channel).
		float t = age / (float) MAX_AGE; // 0 → 1 за время жизни
		float seg = t * (GRADIENT.length - 1);
		// The clamp keeps i0 + 1 inside the array when t reaches 1.
		int i0 = Mth.clamp((int) seg, 0, GRADIENT.length - 2);
		float f = seg - i0;
		this.rCol = Mth.lerp(f, GRADIENT[i0][0], GRADIENT[i0 + 1][0]);
		this.gCol = Mth.lerp(f, GRADIENT[i0][1], GRADIENT[i0 + 1][1]);
		this.bCol = Mth.lerp(f, GRADIENT[i0][2], GRADIENT[i0 + 1][2]);
	}

	@Override
	public ParticleRenderType getRenderType() {
		// The translucent sheet is needed for the alpha fade to show.
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	// ==== регистрация ====

	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister
			.create(BuiltInRegistries.PARTICLE_TYPE, "smesharia");

	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TYPE = PARTICLES
			.register("jetpack_exhaust",
					() -> new SimpleParticleType(false));

	public static void register(IEventBus bus) {
		PARTICLES.register(bus);
		// The provider listener goes on the same mod bus as the registry.
		bus.addListener(JetpackExhaustParticle::onRegisterParticles);
	}

	private static void onRegisterParticles(RegisterParticleProvidersEvent event) {
		// Each spawn of this type creates a new particle that takes its sprite from the sprite
		// set.
		event.registerSpriteSet(TYPE.get(),
				spriteSet -> (SimpleParticleType p, ClientLevel world, double x, double y, double z, double vx, double vy, double vz) -> new JetpackExhaustParticle(
						world, x, y, z, vx, vy, vz, spriteSet));
	}
}
