/*
 * Client-side ash particle that floats slowly, fades in, holds, then fades out, dims when close to
 * the local player, and removes itself after drifting beyond 64 blocks. The constructor randomizes
 * velocity, size and per-particle sine phases and speeds. Each tick adds a gentle wandering drift,
 * then recomputes alpha as the product of the age envelope, a shimmer term, the player-proximity
 * factor and the far-fade ramp. Provider builds each particle and tints it once at spawn from the
 * day time, using the river or forest palette chosen when it was registered.
 */
package net.mcreator.smesharia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class JunglyaAshParticle extends TextureSheetParticle {

	private static final int FADE = 40;
	private static final int HOLD = 80;

	private static final float MAX_ALPHA = 0.9f;

	private static final float BASE_SIZE = 0.0275f;

	// Fade near the player, PLAYER_MIN_ALPHA at 0..PLAYER_FADE_START blocks, full by PLAYER_FADE_END.
	private static final float PLAYER_FADE_START = 1.2f;
	private static final float PLAYER_FADE_END   = 4.0f;
	private static final float PLAYER_MIN_ALPHA  = 0.08f;

	private static final float FAR_FADE_DISTANCE = 64.0f;
	private static final int   FAR_FADE_TICKS   = 60;

	private final float shimmerPhase;
	private final float shimmerSpeed;
	private final float driftPhase;
	private final float driftSpeedX;
	private final float driftSpeedZ;
	/**
	 * Age at which the particle was first seen beyond FAR_FADE_DISTANCE, or -1 if that has not
	 * happened; once set it is never reset, so coming back closer does not cancel removal.
	 */
	private int farFadeStartTick = -1;

	protected JunglyaAshParticle(ClientLevel level, double x, double y, double z, SpriteSet spriteSet) {
		super(level, x, y, z);
		// Total life is 80 + 2*40 = 160 ticks: 40 ticks of fade-in, 80 held, 40 of fade-out.
		this.lifetime = HOLD + 2 * FADE;
		this.hasPhysics = false;
		this.gravity = 0.0f;
		this.friction = 0.985f;

		// Very slow floating velocity.
		this.xd = (level.random.nextDouble() - 0.5) * 0.0018;
		// The +0.00045 offset turns a ±0.00045 spread into [0, 0.0009), so the ash never starts
		// out sinking.
		this.yd = (level.random.nextDouble() - 0.5) * 0.0009 + 0.00045;
		this.zd = (level.random.nextDouble() - 0.5) * 0.0018;

		// amp spans [0.85, 1.25), so quadSize ranges from about 0.0234 to 0.0344.
		float amp = 0.85f + level.random.nextFloat() * 0.40f;
		this.quadSize = BASE_SIZE * amp;
		// Starts invisible; tick raises alpha along the fade-in ramp.
		this.alpha = 0.0f;

		this.shimmerPhase = level.random.nextFloat() * (float) (Math.PI * 2.0);
		this.shimmerSpeed = 0.055f + level.random.nextFloat() * 0.020f;
		this.driftPhase = level.random.nextFloat() * (float) (Math.PI * 2.0);
		this.driftSpeedX = 0.04f + level.random.nextFloat() * 0.015f;
		this.driftSpeedZ = 0.035f + level.random.nextFloat() * 0.015f;

		this.pickSprite(spriteSet);
	}

	/**
	 * Unpacks a 0xRRGGBB int into 0..1 channel floats, ignoring the top byte; e.g. 0x8E48CF gives
	 * about (0.557, 0.282, 0.812).
	 */
	public void applyColor(int rgb) {
		this.setColor(((rgb >> 16) & 0xFF) / 255.0f,
		              ((rgb >> 8) & 0xFF) / 255.0f,
		              (rgb & 0xFF) / 255.0f);
	}

	@Override
	public void tick() {
		super.tick();

		// Tiny sine and cosine nudges with per-particle phases make the path wander; friction
		// 0.985 keeps the accumulated velocity bounded.
		this.xd += Math.sin(this.age * this.driftSpeedX + this.driftPhase) * 0.00006;
		this.zd += Math.cos(this.age * this.driftSpeedZ + this.driftPhase * 0.85f) * 0.00006;
		this.yd += Math.sin(this.age * 0.03f + this.driftPhase * 0.6f) * 0.000015;

		float baseAlpha;
		// Trapezoid envelope: age 20 gives 0.9*20/40 = 0.45, ages 40..120 give 0.9, and age 140
		// gives 0.9*20/40 = 0.45 again.
		if (this.age <= FADE) {
			baseAlpha = MAX_ALPHA * (this.age / (float) FADE);
		} else if (this.age >= this.lifetime - FADE) {
			baseAlpha = MAX_ALPHA * ((this.lifetime - this.age) / (float) FADE);
		} else {
			baseAlpha = MAX_ALPHA;
		}
		// Shimmer oscillates between 0.88 and 1.0, so the twinkle never removes more than 12% of
		// the alpha.
		float shimmer = 0.88f + 0.12f * (0.5f + 0.5f * (float) Math.sin(this.age * this.shimmerSpeed + this.shimmerPhase));
		float alpha = baseAlpha * shimmer * playerFadeFactor();

		// Client-side far-fade: once beyond FAR_FADE_DISTANCE from the player, fade out over FAR_FADE_TICKS and remove.
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		if (mc != null && mc.player != null) {
			double dx = this.x - mc.player.getX();
			double dy = this.y - mc.player.getEyeY();
			double dz = this.z - mc.player.getZ();
			double distSq = dx * dx + dy * dy + dz * dz;
			// Comparing squared distance with 64*64 = 4096 avoids a square root; distance is
			// measured from the player's eye height.
			if (this.farFadeStartTick < 0 && distSq > (double) (FAR_FADE_DISTANCE * FAR_FADE_DISTANCE)) {
				this.farFadeStartTick = this.age;
			}
		}
		if (this.farFadeStartTick >= 0) {
			int dt = this.age - this.farFadeStartTick;
			if (dt >= FAR_FADE_TICKS) {
				this.remove();
				return;
			}
			// Linear ramp: 30 ticks after crossing, farFade is 0.5; at 60 ticks the particle is
			// removed before it renders again.
			float farFade = 1.0f - (dt / (float) FAR_FADE_TICKS);
			alpha *= Math.max(0f, farFade);
		}

		this.alpha = Math.max(0.0f, alpha);
	}

	// Client side: distance from local player to this particle.
	private float playerFadeFactor() {
		// Returns 0.08 within 1.2 blocks, 1.0 beyond 4 blocks, and a smoothstep blend in between;
		// e.g. at 2.6 blocks t = 0.5, which smoothstep keeps at 0.5, giving 0.08 + 0.92*0.5 =
		// 0.54. With no level player the factor is neutral.
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		if (mc == null || mc.player == null) return 1.0f;
		double dx = this.x - mc.player.getX();
		double dy = this.y - mc.player.getEyeY();
		double dz = this.z - mc.player.getZ();
		float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (dist <= PLAYER_FADE_START) return PLAYER_MIN_ALPHA;
		if (dist >= PLAYER_FADE_END) return 1.0f;
		float t = (dist - PLAYER_FADE_START) / (PLAYER_FADE_END - PLAYER_FADE_START);
		// Smoothstep for less abrupt transition.
		t = t * t * (3f - 2f * t);
		return PLAYER_MIN_ALPHA + (1f - PLAYER_MIN_ALPHA) * t;
	}

	@Override
	public int getLightColor(float partialTick) {
		// Self-lit — render at full brightness regardless of block light.
		return 0xF000F0;
	}

	@Override
	public ParticleRenderType getRenderType() {
		// Translucent path respects per-particle alpha.
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	// Smoothstep color interpolation.
	private static int lerp(int a, int b, float t) {
		// Clamping t to [0,1] first keeps the result between the two colors; each channel is then
		// blended on its own and rounded.
		t = t < 0f ? 0f : (t > 1f ? 1f : t);
		t = t * t * (3f - 2f * t); // smoothstep — softens phase transitions
		int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
		int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
		int r = Math.round(ar + (br - ar) * t);
		int g = Math.round(ag + (bg - ag) * t);
		int bl = Math.round(ab + (bb - ab) * t);
		return (r << 16) | (g << 8) | bl;
	}

	// Forest tint over a 24000-tick day: morning gold → day purple → evening azure → night cyan → predawn back to morning gold.
	static int forestColor(long dt) {
		// Expects dt in 0..23999, as Provider supplies. Gold blends to purple over 0..2000, purple
		// holds until 11000, blends to azure by 13000 and to cyan by 18000, cyan holds until
		// 22000, and it then returns toward gold; e.g. dt 12000 gives t 0.5, halfway between
		// purple and azure.
		final int DAY      = 0x8E48CF; // purple
		final int EVENING  = 0x1D7FDB; // azure
		final int NIGHT    = 0x03F8FC; // electric cyan
		final int MORNING  = 0xFFCC5E; // warm gold
		if (dt >= 2000 && dt < 11000) {
			return DAY;
		} else if (dt >= 11000 && dt < 13000) {
			return lerp(DAY, EVENING, (dt - 11000) / 2000.0f);
		} else if (dt >= 13000 && dt < 18000) {
			return lerp(EVENING, NIGHT, (dt - 13000) / 5000.0f);
		} else if (dt >= 18000 && dt < 22000) {
			return NIGHT;
		} else if (dt >= 22000) {
			return lerp(NIGHT, MORNING, (dt - 22000) / 2000.0f);
		} else { // dt < 2000
			return lerp(MORNING, DAY, dt / 2000.0f);
		}
	}

	// River tint over a 24000-tick day: dawn sky blue → azure → cyan → deep blue night → back to dawn.
	static int riverColor(long dt) {
		// Four equal 6000-tick blends with no hold phase; e.g. dt 3000 gives t 0.5, halfway from
		// dawn blue to azure.
		final int MORNING = 0x62CCFC; // light sky blue (dawn)
		final int DAY     = 0x52BDFF; // bright azure
		final int EVENING = 0x5EFCFF; // bright cyan
		final int NIGHT   = 0x3678BF; // deep blue
		if (dt < 6000) {
			return lerp(MORNING, DAY, dt / 6000.0f);
		} else if (dt < 12000) {
			return lerp(DAY, EVENING, (dt - 6000) / 6000.0f);
		} else if (dt < 18000) {
			return lerp(EVENING, NIGHT, (dt - 12000) / 6000.0f);
		} else {
			return lerp(NIGHT, MORNING, (dt - 18000) / 6000.0f);
		}
	}

	/**
	 * Each instance is bound to one sprite set and one palette: river selects riverColor,
	 * otherwise forestColor is used.
	 */
	public static class Provider implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;
		private final boolean river;

		public Provider(SpriteSet spriteSet, boolean river) {
			this.sprites = spriteSet;
			this.river = river;
		}

		@Override
		public Particle createParticle(SimpleParticleType type, ClientLevel level,
				double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			JunglyaAshParticle p = new JunglyaAshParticle(level, x, y, z, this.sprites);
			// The modulo folds the running day counter into a single day for the palette
			// functions; the speed arguments are ignored in favor of the particle's own random
			// drift.
			long dt = level.getDayTime() % 24000L;
			p.applyColor(river ? riverColor(dt) : forestColor(dt));
			return p;
		}
	}
}
