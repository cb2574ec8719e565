/*
 * Replaces the sky of the smesharia:junglya dimension. Its sky disc is suppressed, and unless an
 * Iris shader pack is active, the sun, moon and stars pass is cancelled and redrawn by
 * jung$renderJunglya. That method derives the sun direction from the time of day and the moon
 * direction from a separate 26400-tick cycle. It then draws stars, twilight halos, the sun and a
 * phased moon as textured quads, with one cached render type per texture. Per-instance fields
 * carry frame timing, the phase crossfade and the moon's roll from frame to frame, so these
 * animate in real seconds.
 */
package net.mcreator.smesharia.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public class JunglyaSkyMixin {

	@Unique private static final ResourceLocation JUNG$DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "junglya");

	@Unique private static final ResourceLocation SUN_TEX = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/environment/sun.png");
	@Unique private static final ResourceLocation HALO_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/alterhalo.png");
	@Unique private static final ResourceLocation STAR_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/star.png");
	@Unique private static final ResourceLocation MOON_BASE = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/purplemon.png");

	/**
	 * Distance from the camera to the sun, halo and moon quads, and the distance used to turn a
	 * half-width into an angular radius.
	 */
	@Unique private static final float DIST = 100.0F;
	@Unique private static final float STAR_DIST = 130.0F;

	@Unique private static final float SUN_HALF = 30.0F;
	@Unique private static final float MOON_HALF = 7.2675F;
	@Unique private static final float SUN_TILT = 0.0F;
	/**
	 * Ticks for one moon revolution; being longer than the game day, it makes the moon drift
	 * against the sun, which changes its phase.
	 */
	@Unique private static final double MOON_PERIOD = 26400.0;
	@Unique private static final float MOON_TILT = 25.0F;
	/**
	 * Seconds for a new phase texture to fade in fully.
	 */
	@Unique private static final float PHASE_FADE = 7.0F;

	/**
	 * RGB halo tints: morning is used when the time of day is past 0.5, evening otherwise.
	 */
	@Unique private static final float[] HALO_MORN = {0.95F, 0.65F, 0.9F};
	@Unique private static final float[] HALO_EVE = {0.55F, 0.15F, 0.85F};

	/**
	 * Looked up by reflection so no Iris classes are needed; any failure, including the class
	 * being absent, counts as no shader pack in use.
	 */
	@Unique private static boolean jung$irisActive() {
		try {
			Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
			Object inst = api.getMethod("getInstance").invoke(null);
			return (boolean) inst.getClass().getMethod("isShaderPackInUse").invoke(inst);
		} catch (Exception e) {
			return false;
		}
	}

	@Inject(method = "renderSkyDisc", at = @At("HEAD"), cancellable = true)
	private void jung$cancelSkyDisc(CallbackInfo ci) {
		ClientLevel level = Minecraft.getInstance().level;
		// Only the junglya dimension loses its sky disc; other dimensions and a missing level fall
		// through to the normal renderer.
		if (level != null && level.dimension().location().equals(JUNG$DIM)) ci.cancel();
	}

	@Inject(method = "renderSunMoonAndStars", at = @At("HEAD"), cancellable = true)
	private void jung$renderCustomSky(CallbackInfo ci, @Local(argsOnly = true) PoseStack pose) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		// Returning without cancelling leaves the normal sun, moon and stars; with a shader pack
		// in use the custom sky is skipped as well.
		if (level == null || !level.dimension().location().equals(JUNG$DIM)) return;
		if (jung$irisActive()) return;
		ci.cancel();
		float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		long now = System.nanoTime();
		// Real seconds since the previous custom frame, 0 on the first one; capped at 0.25 so
		// after a pause the phase fade and moon roll advance no more than a quarter second would
		// allow.
		float dt = jung$lastNanos == 0L ? 0.0F : (now - jung$lastNanos) / 1_000_000_000.0F;
		if (dt > 0.25F) dt = 0.25F;
		jung$lastNanos = now;
		MultiBufferSource.BufferSource bs = mc.renderBuffers().bufferSource();
		jung$renderJunglya(pose, level, partial, dt, bs);
		bs.endBatch();
	}

	/**
	 * One render type per texture, built once and cached, all on the celestial pipeline.
	 */
	@Unique private static final Function<ResourceLocation, RenderType> JUNG$CELESTIAL = Util.memoize(tex -> RenderType
			.create("junglya_celestial", 1536, false, false, RenderPipelines.CELESTIAL,
					RenderType.CompositeState.builder().setTextureState(new RenderStateShard.TextureStateShard(tex, false))
							.createCompositeState(false)));

	/**
	 * Frame-to-frame state: phaseCur -1 means no phase yet, phaseProg runs from 0 to 1 while the
	 * current phase fades in, and rollM is the moon's current roll in degrees.
	 */
	@Unique private long jung$lastNanos = 0L;
	@Unique private int jung$phaseCur = -1;
	@Unique private int jung$phasePrev = -1;
	@Unique private float jung$phaseProg = 1.0F;
	@Unique private float jung$rollM = 0.0F;

	@Unique
	private void jung$renderJunglya(PoseStack pose, ClientLevel level, float partial, float dt, MultiBufferSource.BufferSource bs) {
		float t = level.getTimeOfDay(partial);
		long dayTime = level.getDayTime();
		Vector3f sunDir = jung$dir(t, SUN_TILT);
		// Sun elevation in degrees from the y of the unit direction; e.g. y = 0.5 gives 30.
		float sunElev = (float) Math.toDegrees(Math.asin(Mth.clamp(sunDir.y, -1.0F, 1.0F)));
		float fMoon = jung$frac((dayTime + partial) / MOON_PERIOD);
		Vector3f moonDir = jung$dir(fMoon, MOON_TILT);
		// Stars appear as the sun sets: elevation 0 or above gives 0, -6 gives 0.5, and -12 or
		// below gives 1.
		float starBrightness = Mth.clamp(-sunElev / 12.0F, 0.0F, 1.0F);
		// Cosine of the moon's angular radius plus one degree: atan2(7.2675, 100) is about 4.16
		// degrees, so this is cos(5.16°) ≈ 0.996, and stars closer to the moon's direction are not
		// drawn.
		float moonCos = (float) Math.cos(Math.toRadians(jung$angR(MOON_HALF) + 1.0F));
		// Stars turn with the sun, one full circle per day.
		float starRot = t * 360.0F;
		jung$drawStars(pose, bs, starBrightness, starRot, moonDir, moonCos);
		boolean isMorning = t > 0.5F;
		// Halos fade away from the horizon: elevation 0 gives 1, ±6 gives 0.5, and beyond ±12
		// nothing is drawn.
		float twiBlend = Mth.clamp(1.0F - Math.abs(sunElev) / 12.0F, 0.0F, 1.0F);
		if (twiBlend > 0.001F) {
			float[] haloCol = isMorning ? HALO_MORN : HALO_EVE;
			float haloHalf = 96.0F;
			// Three nested quads with half-widths 211.2, 144 and 96 get stronger alpha toward the
			// centre, forming a soft glow around the sun.
			jung$drawTex(pose, bs, HALO_TEX, t, SUN_TILT, haloHalf * 2.2F, 0.0F, haloCol[0], haloCol[1], haloCol[2], twiBlend * 0.35F);
			jung$drawTex(pose, bs, HALO_TEX, t, SUN_TILT, haloHalf * 1.5F, 0.0F, haloCol[0], haloCol[1], haloCol[2], twiBlend * 0.6F);
			jung$drawTex(pose, bs, HALO_TEX, t, SUN_TILT, haloHalf, 0.0F, haloCol[0], haloCol[1], haloCol[2], twiBlend * 0.9F);
		}
		jung$drawTex(pose, bs, SUN_TEX, t, SUN_TILT, SUN_HALF, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F);

		// Phase comes from the sun–moon angle: E = 0 gives k = 0 and phase 6, E = 90 gives k = 0.5
		// and phase 3, and E = 180 gives k = 1 and phase 0, the full disc.
		float E = jung$angBetween(moonDir, sunDir);
		float k = (1.0F - (float) Math.cos(Math.toRadians(E))) / 2.0F;
		int targetPhase = jung$phaseFromK(k);

		// On the first frame the phase is taken as is, with no fade; after that, a change keeps
		// the old phase as phasePrev and restarts the fade.
		if (jung$phaseCur < 0) {
			jung$phaseCur = targetPhase;
			jung$phasePrev = targetPhase;
			jung$phaseProg = 1.0F;
		} else if (targetPhase != jung$phaseCur) {
			jung$phasePrev = jung$phaseCur;
			jung$phaseCur = targetPhase;
			jung$phaseProg = 0.0F;
		}
		// Advances by dt / 7 each frame, so a fade takes 7 real seconds at any frame rate.
		if (jung$phaseProg < 1.0F) jung$phaseProg = Math.min(1.0F, jung$phaseProg + dt / PHASE_FADE);

		float targetRoll = jung$tidalTarget(fMoon, MOON_TILT, sunDir, 90.0F);
		// Moves the roll toward its target by at most 15 degrees per second, the shorter way
		// round; e.g. from 170 to -170 the wrapped difference is 20, not -340.
		jung$rollM += Mth.clamp(Mth.wrapDegrees(targetRoll - jung$rollM), -15.0F * dt, 15.0F * dt);
		// Daylight dims the moon: at elevation -4 or below there is no wash, at 2 the wash is
		// 0.25, and it stops at 0.4, so the moon's alpha never falls below 0.6.
		float wash = Mth.clamp((sunElev + 4.0F) / 24.0F, 0.0F, 0.4F);
		float moonAlpha = 1.0F - wash;
		// The full-disc texture goes down first in black at full alpha, then the previous phase at
		// moonAlpha while a fade runs, then the current phase fading in on top.
		jung$drawTex(pose, bs, MOON_BASE, fMoon, MOON_TILT, MOON_HALF, jung$rollM, 0.0F, 0.0F, 0.0F, 1.0F);
		if (jung$phaseProg < 1.0F && jung$phasePrev != jung$phaseCur)
			jung$drawTex(pose, bs, jung$phaseTex(jung$phasePrev), fMoon, MOON_TILT, MOON_HALF, jung$rollM, 1.0F, 1.0F, 1.0F, moonAlpha);
		jung$drawTex(pose, bs, jung$phaseTex(jung$phaseCur), fMoon, MOON_TILT, MOON_HALF, jung$rollM, 1.0F, 1.0F, 1.0F, moonAlpha * jung$phaseProg);
	}

	@Unique
	private int jung$phaseFromK(float k) {
		// Thresholds on k, from 1 (opposite the sun) down to 0 (beside it), map to phases 0 to 6.
		if (k >= 0.90F) return 0;
		if (k >= 0.75F) return 1;
		if (k >= 0.60F) return 2;
		if (k >= 0.40F) return 3;
		if (k >= 0.25F) return 4;
		if (k >= 0.10F) return 5;
		return 6;
	}

	@Unique
	private ResourceLocation jung$phaseTex(int phase) {
		// Phase 0 reuses the full-disc texture; phases 1 to 6 load numbered files.
		if (phase == 0) return MOON_BASE;
		return ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/purplemoon/purplemoon_f" + phase + ".png");
	}

	@Unique
	private void jung$drawTex(PoseStack pose, MultiBufferSource.BufferSource bs, ResourceLocation tex, float fraction, float tilt, float half,
			float roll, float r, float g, float b, float a) {
		// Alpha is clamped to 0..1, and near-invisible quads are skipped entirely.
		a = Mth.clamp(a, 0.0F, 1.0F);
		if (a <= 0.001F) return;
		pose.pushPose();
		// These rotations reach vertices in reverse order: X by fraction, then Z by tilt, then Y
		// by -90, the same steps jung$dir applies to (0,1,0). So jung$dir gives this quad's centre
		// direction, and roll spins the quad about it.
		pose.mulPose(Axis.YP.rotationDegrees(-90.0F));
		pose.mulPose(Axis.ZP.rotationDegrees(tilt));
		pose.mulPose(Axis.XP.rotationDegrees(fraction * 360.0F));
		if (roll != 0.0F) pose.mulPose(Axis.YP.rotationDegrees(roll));
		Matrix4f m = pose.last().pose();
		VertexConsumer vc = bs.getBuffer(JUNG$CELESTIAL.apply(tex));
		// A square of side 2 × half, placed DIST units along the local up axis.
		vc.addVertex(m, -half, DIST, -half).setUv(0.0F, 0.0F).setColor(r, g, b, a);
		vc.addVertex(m, half, DIST, -half).setUv(1.0F, 0.0F).setColor(r, g, b, a);
		vc.addVertex(m, half, DIST, half).setUv(1.0F, 1.0F).setColor(r, g, b, a);
		vc.addVertex(m, -half, DIST, half).setUv(0.0F, 1.0F).setColor(r, g, b, a);
		// Flushing after each quad makes draw order the layering order, so later calls paint over
		// earlier ones.
		bs.endBatch();
		pose.popPose();
	}

	@Unique
	private void jung$drawStars(PoseStack pose, MultiBufferSource.BufferSource bs, float brightness, float starRot, Vector3f moonDir,
			float moonCos) {
		if (brightness <= 0.001F) return;
		// A fixed seed gives the same star set every frame; only its rotation and brightness
		// change.
		RandomSource rand = RandomSource.create(23984L);
		Matrix4f m = pose.last().pose();
		VertexConsumer vc = bs.getBuffer(JUNG$CELESTIAL.apply(STAR_TEX));
		float rad = (float) Math.toRadians(starRot);
		for (int i = 0; i < 1500; ++i) {
			float x = rand.nextFloat() * 2.0F - 1.0F;
			float y = rand.nextFloat() * 2.0F - 1.0F;
			float z = rand.nextFloat() * 2.0F - 1.0F;
			float d2 = x * x + y * y + z * z;
			// Rejection sampling: points outside the unit sphere would bunch stars toward the
			// cube's corners, and points near the origin cannot be normalized.
			if (d2 > 1.0F || d2 < 0.0001F) continue;
			Vector3f dir = new Vector3f(x, y, z).normalize();
			// The same X-then-Y(-90) rotation as jung$dir with no tilt, so the stars stay fixed
			// relative to the sun.
			dir.rotateX(rad).rotateY((float) Math.toRadians(-90.0));
			// The size is drawn before the moon check, so a star hidden behind the moon uses the
			// same random draws and the stars after it keep their places.
			float size = 0.15F + rand.nextFloat() * 0.1F;
			// Half-widths run from 0.15 to 0.25, and one star in five is enlarged by 1.35, up to
			// about 0.34.
			if (rand.nextFloat() < 0.2F) size *= 1.35F;
			if (dir.dot(moonDir) >= moonCos) continue;
			float finalR = brightness;
			float finalG = brightness;
			float finalB = brightness;
			// A fallback up axis avoids a zero cross product when the star lies almost straight up
			// or down.
			Vector3f up = Math.abs(dir.y) < 0.99F ? new Vector3f(0.0F, 1.0F, 0.0F) : new Vector3f(1.0F, 0.0F, 0.0F);
			// right and ru are perpendicular to the star direction and each scaled to size, giving
			// a square facing the origin at STAR_DIST.
			Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
			Vector3f ru = new Vector3f(dir).cross(right).normalize().mul(size);
			Vector3f c = new Vector3f(dir).mul(STAR_DIST);
			vc.addVertex(m, c.x - right.x - ru.x, c.y - right.y - ru.y, c.z - right.z - ru.z).setUv(0.0F, 0.0F)
					.setColor(finalR, finalG, finalB, brightness);
			vc.addVertex(m, c.x - right.x + ru.x, c.y - right.y + ru.y, c.z - right.z + ru.z).setUv(0.0F, 1.0F)
					.setColor(finalR, finalG, finalB, brightness);
			vc.addVertex(m, c.x + right.x + ru.x, c.y + right.y + ru.y, c.z + right.z + ru.z).setUv(1.0F, 1.0F)
					.setColor(finalR, finalG, finalB, brightness);
			vc.addVertex(m, c.x + right.x - ru.x, c.y + right.y - ru.y, c.z + right.z - ru.z).setUv(1.0F, 0.0F)
					.setColor(finalR, finalG, finalB, brightness);
		}
		// All stars go out in one batch, before the halos and sun are drawn over them.
		bs.endBatch();
	}

	@Unique
	private float jung$frac(double v) {
		// Fractional part in [0, 1), also for negative input: -0.25 gives 0.75.
		return (float) (v - Math.floor(v));
	}

	@Unique
	private Vector3f jung$dir(float fraction, float tilt) {
		Vector3f v = new Vector3f(0.0F, 1.0F, 0.0F);
		v.rotateX((float) Math.toRadians(fraction * 360.0F));
		v.rotateZ((float) Math.toRadians(tilt));
		v.rotateY((float) Math.toRadians(-90.0));
		return v;
	}

	@Unique
	private float jung$angR(float half) {
		// Angular radius, in degrees, of a quad with this half-width at DIST.
		return (float) Math.toDegrees(Math.atan2(half, DIST));
	}

	@Unique
	private float jung$angBetween(Vector3f a, Vector3f b) {
		float d = new Vector3f(a).normalize().dot(new Vector3f(b).normalize());
		// Clamped before acos so rounding just outside -1..1 cannot give NaN.
		return (float) Math.toDegrees(Math.acos(Mth.clamp(d, -1.0F, 1.0F)));
	}

	@Unique
	private float jung$tidalTarget(float fraction, float tilt, Vector3f sunDir, float litOffset) {
		// Local X and Z axes go through the same steps as jung$dir, giving the plane of the moon
		// quad before roll.
		Vector3f lx = new Vector3f(1.0F, 0.0F, 0.0F);
		lx.rotateX((float) Math.toRadians(fraction * 360.0F));
		lx.rotateZ((float) Math.toRadians(tilt));
		lx.rotateY((float) Math.toRadians(-90.0));
		Vector3f lz = new Vector3f(0.0F, 0.0F, 1.0F);
		lz.rotateX((float) Math.toRadians(fraction * 360.0F));
		lz.rotateZ((float) Math.toRadians(tilt));
		lz.rotateY((float) Math.toRadians(-90.0));
		// Sun's bearing within that plane; the target is litOffset minus this bearing, wrapped to
		// -180..180.
		float ang = (float) Math.toDegrees(Math.atan2(sunDir.dot(lz), sunDir.dot(lx)));
		return Mth.wrapDegrees(litOffset - ang);
	}

}
