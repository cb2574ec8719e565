/*
 * Replaces sky drawing for the smesharia:crystallis dimension with a custom sun, halos, stars and
 * three moons. At the head of SkyRenderer.renderSunMoonAndStars, the injection lets vanilla run in
 * other dimensions and cancels it in this one. It works out a wall-clock frame step and a snap
 * flag, then calls renderCrystallis, which places bodies from the day time and draws them through
 * the two drawTex overloads and drawStars. Instance fields carry afterglow, phase crossfades, roll
 * and red timers between frames. The code reads CrystallisFogHandler.FOG and writes
 * CrystallisFogHandler.ECLIPSE.
 */
package net.mcreator.smesharia.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.mcreator.smesharia.client.CrystallisFogHandler;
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
public class SkyRendererMixin {
    /**
     * Only a level whose dimension location equals this key gets the custom sky.
     */
    @Unique
    private static final ResourceLocation CRYSTALLIS = ResourceLocation.fromNamespaceAndPath("smesharia", "crystallis");
    @Unique
    private static final ResourceLocation SUN_TEX  = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/altersun.png");
    @Unique
    private static final ResourceLocation HALO_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/alterhalo.png");
    @Unique
    private static final ResourceLocation MOON72_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/moon_72.png");
    @Unique
    private static final ResourceLocation MOON16_TEX  = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/moon_16.png");
    @Unique
    private static final ResourceLocation MOON96_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/96moon.png");
    @Unique
    private static final ResourceLocation STAR_TEX    = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/star.png");

    /**
     * Sun and moon quads sit this far along their local +Y axis, and angR turns a half-size into
     * an angular radius at this distance; stars sit further out at STAR_DIST.
     */
    @Unique
    private static final float DIST       = 100.0F;
    @Unique
    private static final float STAR_DIST  = 130.0F;
    /**
     * VANILLA_SUN_HALF only scales the halo sizes; SUN_HALF is the real sun quad half-width, about
     * 2.29 degrees across its radius at DIST 100.
     */
    @Unique
    private static final float VANILLA_SUN_HALF = 30.0F;
    @Unique
    private static final float SUN_HALF   = 4.0F;

    /**
     * Every per-moon array uses the same order: index 0 is moon_72, 1 is moon_16 and 2 is 96moon,
     * so all of them must keep length 3 and this order.
     */
    @Unique
    private static final ResourceLocation[] SMESHARIA$ORIG = {MOON72_TEX, MOON16_TEX, MOON96_TEX};

    @Unique
    private static final String[] SMESHARIA$BASE       = {"moon_72", "moon_16", "96moon"};
    /**
     * Tilt in degrees about Z, passed to both dir and drawTex so a moon's quad and its direction
     * vector agree.
     */
    @Unique
    private static final float[]  SMESHARIA$TILT      = {25f, -35f, 36f};
    @Unique
    private static final float[]  SMESHARIA$HALF      = {34f, 6f, 42.5f};
    /**
     * Lit-side angle that tidalTarget aims each moon's roll at; RED_DEG is how close to exactly
     * opposite the sun a moon must come to trigger the red phase.
     */
    @Unique
    private static final float[]  SMESHARIA$LIT_OFFSET = {135f, 180f, 180f};
    @Unique
    private static final float[]  SMESHARIA$RED_DEG   = {5f, 5f, 5f};
    /**
     * RED_HOLD and PHASE_FADE are in seconds, because dt is measured with System.nanoTime.
     */
    @Unique
    private static final float    SMESHARIA$RED_HOLD  = 20f;
    @Unique
    private static final float    SMESHARIA$PHASE_FADE = 7f;

    @Unique
    private static final float[]  SMESHARIA$YAW = {10f, 0f, 22f};

    /**
     * Degrees added to each moon's angular radius when hiding stars, so no star shows at a moon's
     * rim.
     */
    @Unique
    private static final float SMESHARIA$STAR_MASK_MARGIN = 1.0F;

    /**
     * One RenderType per texture, cached by ResourceLocation equality, so the fresh locations
     * built by phaseTex each frame still reuse the cached type.
     */
    @Unique
    private static final Function<ResourceLocation, RenderType> SMESHARIA$CELESTIAL = Util.memoize(tex -> RenderType.create(
            "smesharia_celestial",
            1536, false, false,
            RenderPipelines.CELESTIAL,
            RenderType.CompositeState.builder()
                    .setTextureState(new RenderStateShard.TextureStateShard(tex, false))
                    .createCompositeState(false)
    ));

    /**
     * Both stay in 0..1; afterglow is the evening halo's alpha and glowRed blends its colour from
     * blue to red.
     */
    @Unique
    private float smesharia$afterglow = 0.0F;
    @Unique
    private float smesharia$glowRed = 0.0F;
    /**
     * A zero lastNanos or a Long.MIN_VALUE lastDayTime means no earlier frame has been seen.
     */
    @Unique
    private long smesharia$lastNanos = 0L;
    @Unique
    private long smesharia$lastDayTime = Long.MIN_VALUE;
    @Unique
    private ResourceLocation smesharia$lastRenderDim = null;

    /**
     * A -1 phase forces drawMoon to snap on first use; a progress of 1 means no crossfade is
     * running.
     */
    @Unique
    private final int[] smesharia$phaseCur = {-1, -1, -1};
    @Unique
    private final int[] smesharia$phasePrev = {-1, -1, -1};
    @Unique
    private final float[] smesharia$phaseProg = {1f, 1f, 1f};
    @Unique
    private final float[] smesharia$rollM = {0f, 0f, 0f};
    @Unique
    private final float[] smesharia$redTimer = {0f, 0f, 0f};
    @Unique
    private final boolean[] smesharia$redLatched = {false, false, false};
    @Unique
    private final float[] smesharia$nearSun = {0f, 0f, 0f};

    /**
     * Returns without cancelling when there is no level or the dimension differs, so vanilla draws
     * the normal sky.
     */
    @Inject(method = "renderSunMoonAndStars", at = @At("HEAD"), cancellable = true)
    private void smesharia$renderCustomSky(CallbackInfo ci, @Local(argsOnly = true) PoseStack pose) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;

        ResourceLocation dim = level.dimension().location();
        // The dimension is stored before the early return, so leaving Crystallis and coming back
        // counts as a change and snaps all smoothed state.
        boolean dimChanged = smesharia$lastRenderDim == null || !smesharia$lastRenderDim.equals(dim);
        smesharia$lastRenderDim = dim;
        boolean isCrystallis = dim.equals(CRYSTALLIS);

        if (!isCrystallis) return;
        ci.cancel();

        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        long now = System.nanoTime();
        // Seconds since the last custom frame, 0 on the first one and capped at 0.25, so a 2 s
        // stall advances fades by only 0.25 s.
        float dt = (smesharia$lastNanos == 0L) ? 0f : (now - smesharia$lastNanos) / 1_000_000_000f;
        if (dt > 0.25f) dt = 0.25f;
        smesharia$lastNanos = now;

        MultiBufferSource.BufferSource bs = mc.renderBuffers().bufferSource();
        boolean snap = dimChanged;
        long dtime = level.getDayTime();
        // Snaps when day time goes backwards or jumps more than 100 ticks, e.g. a time command, so
        // phases and roll jump to their targets instead of sliding.
        if (smesharia$lastDayTime == Long.MIN_VALUE) snap = true;
        else {
            long d = dtime - smesharia$lastDayTime;
            if (d < 0L || d > 100L) snap = true;
        }
        smesharia$lastDayTime = dtime;

        smesharia$renderCrystallis(pose, level, partial, dt, bs, snap);

        // Flushes anything still buffered after the custom draws.
        bs.endBatch();
    }

    @Unique
    private void smesharia$renderCrystallis(PoseStack pose, ClientLevel level, float partial,
                                             float dt, MultiBufferSource.BufferSource bs, boolean snap) {
        float t = level.getTimeOfDay(partial);
        long dayTime = level.getDayTime();

        // Sun orbit tilted 15 degrees; elevation is asin of the y component, so y = 0.5 gives 30
        // degrees.
        Vector3f sunDir = smesharia$dir(t, 15f);
        float sunElev = (float) Math.toDegrees(Math.asin(Mth.clamp(sunDir.y, -1f, 1f)));

        // Orbit fractions from day time: moon_72 turns once per 48000 ticks, and moon_16 once per
        // 8000 ticks backwards, since frac maps -0.25 to 0.75. 96moon uses the rounded period
        // 56471 plus half a turn and 1/15 turn.
        float f72  = smesharia$frac((dayTime + partial) / 48_000.0);
        float f16  = smesharia$frac((dayTime + partial) / -8_000.0);
        double P96 = Math.round(56470.58823529412);
        float f96  = smesharia$frac(smesharia$frac((dayTime + partial) / P96) + 0.5 + (2.0 / 30.0));

        Vector3f[] dirs = { smesharia$dir(f72, SMESHARIA$TILT[0], SMESHARIA$YAW[0]), smesharia$dir(f16, SMESHARIA$TILT[1], SMESHARIA$YAW[1]), smesharia$dir(f96, SMESHARIA$TILT[2], SMESHARIA$YAW[2]) };
        float[] fr = { f72, f16, f96 };

        // The sun's alpha drops by the largest share any one moon covers.
        float sunCover = smesharia$sunCoverage(dirs, sunDir);
        float sunVis   = 1f - sunCover;
        // lowK is 1 with the sun at or below the horizon and 0 from 30 degrees up; at 15 degrees
        // it is 0.5.
        float lowK     = 1f - Mth.clamp(sunElev / 30f, 0f, 1f);

        // twi peaks at the horizon and is 0 beyond plus or minus 12 degrees; stars fade in as the
        // sun sinks, reaching half brightness at -6 degrees.
        float twi          = Mth.clamp(1f - Math.abs(sunElev) / 12f, 0f, 1f);
        float starBrightness = Mth.clamp(-sunElev / 12f, 0f, 1f);

        // A star is hidden when its dot product with a moon's direction is at least this cosine.
        float[] moonCos = new float[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            float angRad = smesharia$angR(SMESHARIA$HALF[i]) + SMESHARIA$STAR_MASK_MARGIN;
            moonCos[i] = (float) Math.cos(Math.toRadians(angRad));
        }

        float starRot = t * 360f;
        smesharia$drawStars(pose, bs, starBrightness, starRot, dirs, moonCos);

        // The windows overlap for t from 0.20 to 0.25, but eveningBlue needs the sun above the
        // horizon and eveningRed needs it at or below, and the blue branch is tested first.
        boolean eveningBlue = t > 0f && t < 0.25f && sunElev > 0f;
        boolean eveningRed  = sunElev <= 0f && t > 0.20f && t < 0.42f;

        // The afterglow takes 15 s to rise fully or to fade. The blue phase clears glowRed over 4
        // s, and outside both windows glowRed keeps its value.
        float gstep = dt / 15f;
        if (eveningBlue) {
            smesharia$afterglow = Math.min(1f, smesharia$afterglow + gstep);
            smesharia$glowRed = smesharia$approach(smesharia$glowRed, 0f, dt / 4f);
        } else if (eveningRed) {
            smesharia$afterglow = Math.max(0f, smesharia$afterglow - gstep);
            smesharia$glowRed = Math.min(1f, smesharia$glowRed + gstep);
        } else {
            smesharia$afterglow = Math.max(0f, smesharia$afterglow - gstep);
        }
        if (smesharia$afterglow > 0.001f) {
            float[] blue = { 0.30f, 0.45f, 0.95f };
            float[] red  = { 0.95f, 0.12f, 0.08f };
            float[] gc   = smesharia$lerp3(blue, red, smesharia$glowRed);
            // Afterglow halo half-size, e.g. lowK 1 and afterglow 1 give 30 × 0.58 × 2 × 3.5 =
            // 121.8.
            float gh     = VANILLA_SUN_HALF * (0.36f + lowK * 0.22f) * 2.0f * (2.2f + 1.3f * smesharia$afterglow);
            smesharia$drawTex(pose, bs, HALO_TEX, t, 15f, gh, 0f, gc[0], gc[1], gc[2], smesharia$afterglow);
        }

        // Two coloured halos whose alpha grows with twi, then a white core scaled by sunVis. The
        // colour is orange for t > 0.5 and red otherwise, or pale yellow once twi is 0.01 or less.
        float haloHalf = VANILLA_SUN_HALF * (0.36f + lowK * 0.22f) * 2.0f;
        float[] warm   = t > 0.5f ? new float[]{1.0f, 0.55f, 0.15f} : new float[]{0.95f, 0.12f, 0.08f};
        float[] haloCol = twi > 0.01f ? warm : new float[]{1.0f, 0.85f, 0.55f};
        smesharia$drawTex(pose, bs, HALO_TEX, t, 15f, haloHalf * 1.9f, 0f, haloCol[0], haloCol[1], haloCol[2], 0.15f + 0.45f * twi);
        smesharia$drawTex(pose, bs, HALO_TEX, t, 15f, haloHalf * 1.4f, 0f, haloCol[0], haloCol[1], haloCol[2], 0.25f + 0.70f * twi);
        smesharia$drawTex(pose, bs, HALO_TEX, t, 15f, haloHalf, 0f, 1f, 1f, 1f, sunVis);

        // Maps t to a day position p: t 0.75 gives 0, t 0.9 gives 0.3, t 0 gives 0.5, and t 0.5
        // gives 1.5, clamped to 1; p < 0.5 selects the morning edge colour.
        float p = Mth.clamp(((t - 0.75f) % 1f + 1f) % 1f / 0.5f, 0f, 1f);
        float[] sc = smesharia$sunColor(p, p < 0.5f);
        smesharia$drawTex(pose, bs, SUN_TEX, t, 15f, SUN_HALF, 0f, sc[0], sc[1], sc[2], sunVis);

        // The moon wash reaches its 0.30 cap once the sun is 3.2 degrees up, since (3.2 + 4) / 24
        // = 0.3; stronger fog overrides it.
        float washMoon = Mth.clamp((sunElev + 4f) / 24f, 0f, 0.30f);
        float fog      = Mth.clamp(CrystallisFogHandler.FOG, 0f, 1f);
        float wash     = Math.max(washMoon, fog);
        float[] tint   = smesharia$skyTint(sunElev);

        // Moons draw in the order 2, 0, 1; drawTex flushes each quad, so later moons are layered
        // over earlier ones.
        for (int m : new int[]{2, 0, 1})
            smesharia$drawMoon(pose, bs, m, fr[m], dirs[m], sunDir, wash, tint, dt, snap);

        // Publishes the strongest near-sun value of the three moons for the fog handler.
        CrystallisFogHandler.ECLIPSE = Math.max(smesharia$nearSun[0], Math.max(smesharia$nearSun[1], smesharia$nearSun[2]));
    }

    @Unique
    private void smesharia$drawMoon(PoseStack pose, MultiBufferSource.BufferSource bs, int m, float fraction,
                                             Vector3f moonDir, Vector3f sunDir, float wash, float[] tint, float dt, boolean snap) {
        float tilt = SMESHARIA$TILT[m];
        float half = SMESHARIA$HALF[m];
        float yaw  = SMESHARIA$YAW[m];

        // k is (1 - cos E) / 2, so 0 with the moon on the sun, 1 opposite and 0.5 at 90 degrees,
        // which phaseFromK maps to phase 2.
        float E  = smesharia$angBetween(moonDir, sunDir);
        float k  = (1f - (float) Math.cos(Math.toRadians(E))) / 2f;
        // red trigger
        boolean inZone = (180f - E) <= SMESHARIA$RED_DEG[m];
        // The latch lets one pass through the zone start only one red hold of RED_HOLD seconds,
        // until the moon leaves the zone again; while the timer runs the target phase is 6.
        if (inZone && smesharia$redTimer[m] <= 0f && !smesharia$redLatched[m]) {
            smesharia$redTimer[m] = SMESHARIA$RED_HOLD;
            smesharia$redLatched[m] = true;
        }
        if (!inZone) smesharia$redLatched[m] = false;
        if (smesharia$redTimer[m] > 0f) smesharia$redTimer[m] = Math.max(0f, smesharia$redTimer[m] - dt);
        boolean red = smesharia$redTimer[m] > 0f;

        int target = red ? 6 : smesharia$phaseFromK(k);

        // start crossfade
        if (smesharia$phaseCur[m] < 0 || snap) {
            smesharia$phaseCur[m] = target;
            smesharia$phasePrev[m] = target;
            smesharia$phaseProg[m] = 1f;
        } else if (target != smesharia$phaseCur[m]) {
            smesharia$phasePrev[m] = smesharia$phaseCur[m];
            smesharia$phaseCur[m] = target;
            smesharia$phaseProg[m] = 0f;
        }
        if (smesharia$phaseProg[m] < 1f)
            smesharia$phaseProg[m] = Math.min(1f, smesharia$phaseProg[m] + dt / SMESHARIA$PHASE_FADE);

        // tidal roll
        float targetRoll = smesharia$tidalTarget(fraction, tilt, sunDir, SMESHARIA$LIT_OFFSET[m], yaw);
        if (snap) smesharia$rollM[m] = targetRoll;
        else {
            float rstep = Mth.clamp(Mth.wrapDegrees(targetRoll - smesharia$rollM[m]), -10f * dt, 10f * dt);
            smesharia$rollM[m] += rstep;
        }
        float roll = smesharia$rollM[m];

        float aSun  = smesharia$angR(SUN_HALF);
        float aMoon = smesharia$angR(half);
        // nearSun eases toward 1 while the separation is under this threshold and back toward 0
        // otherwise, over 3 s.
        float need  = (smesharia$angBetween(moonDir, sunDir) < SUN_HALF * aSun + aMoon) ? 1f : 0f;
        smesharia$nearSun[m] = smesharia$approach(smesharia$nearSun[m], need, dt / 3f);

        float[] white  = {1f, 1f, 1f};
        float[] litCol = smesharia$lerp3(white, tint, wash);

        // The base texture in sky tint is drawn fully opaque. The old phase goes on top at full
        // alpha, then the new phase at alpha equal to progress, so it fades in over the old one.
        smesharia$drawTex(pose, bs, SMESHARIA$ORIG[m], fraction, tilt, half, roll, yaw, tint[0], tint[1], tint[2], 1f);

        if (smesharia$phaseProg[m] < 1f && smesharia$phasePrev[m] != smesharia$phaseCur[m]) {
            ResourceLocation oldTex = smesharia$phaseTex(m, smesharia$phasePrev[m]);
            smesharia$drawTex(pose, bs, oldTex, fraction, tilt, half, roll, yaw,
                    litCol[0], litCol[1], litCol[2], 1f);
        }

        ResourceLocation curTex = smesharia$phaseTex(m, smesharia$phaseCur[m]);
        smesharia$drawTex(pose, bs, curTex, fraction, tilt, half, roll, yaw,
                litCol[0], litCol[1], litCol[2], smesharia$phaseProg[m]);
    }

    @Unique
    private int smesharia$phaseFromK(float k) {
        // Higher k means the moon stands further from the sun; phase 0 is the base texture, 5 is
        // below 0.05, and 6 only comes from the red trigger.
        if (k >= 0.875f) return 0;
        if (k >= 0.625f) return 1;
        if (k >= 0.375f) return 2;
        if (k >= 0.175f) return 3;
        if (k >= 0.050f) return 4;
        return 5;
    }

    @Unique
    private ResourceLocation smesharia$phaseTex(int m, int phase) {
        // For phase 3 of moon_16 this yields textures/environment/moon_16/moon_16_f3.png.
        if (phase <= 0) return SMESHARIA$ORIG[m];
        String base = SMESHARIA$BASE[m];
        return ResourceLocation.fromNamespaceAndPath("smesharia",
                "textures/environment/" + base + "/" + base + "_f" + phase + ".png");
    }

    @Unique
    private void smesharia$drawTex(PoseStack pose, MultiBufferSource.BufferSource bs, ResourceLocation tex,
                                             float fraction, float tilt, float half, float roll,
                                             float r, float g, float b, float a) {
        // Overload for bodies without yaw, such as the sun and halos.
        smesharia$drawTex(pose, bs, tex, fraction, tilt, half, roll, 0f, r, g, b, a);
    }

    @Unique
    private void smesharia$drawTex(PoseStack pose, MultiBufferSource.BufferSource bs, ResourceLocation tex,
                                             float fraction, float tilt, float half, float roll, float yaw,
                                             float r, float g, float b, float a) {
        // Near-invisible layers return before touching the pose stack.
        a = Mth.clamp(a, 0f, 1f);
        if (a <= 0.001f) return;
        pose.pushPose();
        // yaw
        pose.mulPose(Axis.YP.rotationDegrees(-90f + yaw));
        pose.mulPose(Axis.ZP.rotationDegrees(tilt));
        pose.mulPose(Axis.XP.rotationDegrees(fraction * 360f));
        if (roll != 0f) pose.mulPose(Axis.YP.rotationDegrees(roll));
        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(SMESHARIA$CELESTIAL.apply(tex));
        vc.addVertex(m, -half, DIST, -half).setUv(0f, 0f).setColor(r, g, b, a);
        vc.addVertex(m,  half, DIST, -half).setUv(1f, 0f).setColor(r, g, b, a);
        vc.addVertex(m,  half, DIST,  half).setUv(1f, 1f).setColor(r, g, b, a);
        vc.addVertex(m, -half, DIST,  half).setUv(0f, 1f).setColor(r, g, b, a);
        // Flushing per quad keeps layers blended in the order they are drawn.
        bs.endBatch();
        pose.popPose();
    }

    @Unique
    private void smesharia$drawStars(PoseStack pose, MultiBufferSource.BufferSource bs, float brightness,
                                              float starRot, Vector3f[] moonDirs, float[] moonCos) {
        if (brightness <= 0.001f) return;
        // A fixed seed gives the same 1500 candidate points every frame. Points outside the unit
        // sphere or too near its centre are skipped, so fewer stars are drawn, spread evenly over
        // directions.
        RandomSource rand = RandomSource.create(10842L);
        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(SMESHARIA$CELESTIAL.apply(STAR_TEX));
        float rad = (float) Math.toRadians(starRot);
        for (int i = 0; i < 1500; ++i) {
            float x = rand.nextFloat() * 2.0f - 1.0f, y = rand.nextFloat() * 2.0f - 1.0f, z = rand.nextFloat() * 2.0f - 1.0f;
            float d2 = x * x + y * y + z * z;
            if (d2 > 1.0f || d2 < 1.0E-4f) continue;
            Vector3f dir = new Vector3f(x, y, z).normalize();
            // Stars turn with the time of day about X, then by -90 degrees about Y.
            dir.rotateX(rad).rotateY((float) Math.toRadians(-90f));
            // The size is drawn before the moon check, so a star hidden behind a moon uses the same
            // random draws and the stars after it keep their places.
            float size = 0.15f + rand.nextFloat() * 0.10f;
            if (rand.nextFloat() < 0.20f) size *= 1.35f;
            if (moonDirs != null) {
                boolean behindMoon = false;
                for (int mi = 0; mi < moonDirs.length; mi++)
                    if (dir.dot(moonDirs[mi]) >= moonCos[mi]) { behindMoon = true; break; }
                if (behindMoon) continue;
            }

            // A different helper axis is used near the poles, where crossing with straight up
            // would give a zero vector.
            Vector3f up = Math.abs(dir.y) < 0.99f ? new Vector3f(0f, 1f, 0f) : new Vector3f(1f, 0f, 0f);
            // right and ru are perpendicular to dir and scaled to size, giving a square billboard
            // centred STAR_DIST out.
            Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
            Vector3f ru    = new Vector3f(dir).cross(right).normalize().mul(size);
            Vector3f c     = new Vector3f(dir).mul(STAR_DIST);
            vc.addVertex(m, c.x-right.x-ru.x, c.y-right.y-ru.y, c.z-right.z-ru.z).setUv(0f, 0f).setColor(1f, 1f, 1f, brightness);
            vc.addVertex(m, c.x-right.x+ru.x, c.y-right.y+ru.y, c.z-right.z+ru.z).setUv(0f, 1f).setColor(1f, 1f, 1f, brightness);
            vc.addVertex(m, c.x+right.x+ru.x, c.y+right.y+ru.y, c.z+right.z+ru.z).setUv(1f, 1f).setColor(1f, 1f, 1f, brightness);
            vc.addVertex(m, c.x+right.x-ru.x, c.y+right.y-ru.y, c.z+right.z-ru.z).setUv(1f, 0f).setColor(1f, 1f, 1f, brightness);
        }
        bs.endBatch();
    }

    @Unique
    private float smesharia$frac(double v) {
        // Works for negative input as well, e.g. -0.25 gives 0.75.
        return (float) (v - Math.floor(v));
    }

    @Unique
    private Vector3f smesharia$dir(float fraction, float tilt) { return smesharia$dir(fraction, tilt, 0f); }

    @Unique
    private Vector3f smesharia$dir(float fraction, float tilt, float yaw) {
        // Rotating straight up gives the unit direction where drawTex places a body's quad centre.
        Vector3f v = new Vector3f(0f, 1f, 0f);
        smesharia$applyRot(v, fraction, tilt, yaw);
        return v;
    }

    @Unique
    private void smesharia$applyRot(Vector3f v, float fraction, float tilt) { smesharia$applyRot(v, fraction, tilt, 0f); }

    @Unique
    private void smesharia$applyRot(Vector3f v, float fraction, float tilt, float yaw) {
        v.rotateX((float) Math.toRadians(fraction * 360f));
        v.rotateZ((float) Math.toRadians(tilt));
        // yaw
        v.rotateY((float) Math.toRadians(-90f + yaw));
    }

    @Unique
    private float smesharia$approach(float cur, float target, float step) {
        // Steps toward the target without overshooting it.
        return cur < target ? Math.min(cur + step, target) : Math.max(cur - step, target);
    }

    @Unique
    private float smesharia$angR(float half) {
        // Angular radius in degrees of a quad of this half-size: 4 gives about 2.29, 6 about 3.43,
        // 34 about 18.78.
        return (float) Math.toDegrees(Math.atan2(half, DIST));
    }

    @Unique
    private float smesharia$angBetween(Vector3f a, Vector3f b) {
        // Works on normalized copies and clamps the dot product so rounding cannot push acos out
        // of range.
        float d = new Vector3f(a).normalize().dot(new Vector3f(b).normalize());
        return (float) Math.toDegrees(Math.acos(Mth.clamp(d, -1f, 1f)));
    }

    // largest share of the sun covered by any single moon
    @Unique
    private float smesharia$sunCoverage(Vector3f[] dirs, Vector3f sunDir) {
        float aSun = smesharia$angR(SUN_HALF);
        float cover = 0f;
        for (int m = 0; m < dirs.length; m++) {
            float aMoon = smesharia$angR(SMESHARIA$HALF[m]);
            float sep = smesharia$angBetween(dirs[m], sunDir);
            // Coverage is 0 when the discs just touch and 1 once separation is at most aMoon -
            // aSun; moon_16 at a separation of 3.43 degrees gives 2.29 / 4.58 = 0.5.
            float c = Mth.clamp((aMoon + aSun - sep) / (2f * aSun), 0f, 1f);
            if (c > cover) cover = c;
        }
        return cover;
    }

    @Unique
    private float smesharia$tidalTarget(float fraction, float tilt, Vector3f sunDir, float litOffset) { return smesharia$tidalTarget(fraction, tilt, sunDir, litOffset, 0f); }

    @Unique
    private float smesharia$tidalTarget(float fraction, float tilt, Vector3f sunDir, float litOffset, float yaw) {
        // Carries the moon's local X and Z axes through the same rotations as its position. The
        // sun's angle in that plane is then subtracted from the lit offset and wrapped to
        // -180..180.
        Vector3f lx = new Vector3f(1f, 0f, 0f);
        smesharia$applyRot(lx, fraction, tilt, yaw);
        Vector3f lz = new Vector3f(0f, 0f, 1f);
        smesharia$applyRot(lz, fraction, tilt, yaw);
        float ang = (float) Math.toDegrees(Math.atan2(sunDir.dot(lz), sunDir.dot(lx)));
        return Mth.wrapDegrees(litOffset - ang);
    }

    @Unique
    private float[] smesharia$skyTint(float e) {
        float[] day   = {0.40f, 0.74f, 0.72f};
        float[] night = {0.02f, 0.02f, 0.06f};
        // Night tint at -4 degrees of sun elevation or lower, full day tint at 8 degrees, halfway
        // at 2 degrees.
        return smesharia$lerp3(night, day, Mth.clamp((e + 4f) / 12f, 0f, 1f));
    }

    @Unique
    private float[] smesharia$sunColor(float p, boolean morning) {
        float[] white = {1.00f, 0.98f, 0.92f};
        float[] yellow = {1.00f, 0.92f, 0.45f};
        float[] edge = morning ? new float[]{1.00f, 0.38f, 0.16f}
                : new float[]{1.00f, 0.18f, 0.08f};

        // Colour depends on distance from p = 0.5: pure white within 0.05, yellow by 0.30, and the
        // edge colour fully reached from 0.50.
        float distFromZenith = Math.abs(p - 0.5f);
        float yellowFactor = (float) Mth.smoothstep(Mth.clamp((distFromZenith - 0.05f) / 0.25f, 0f, 1f));
        float edgeFactor = (float) Mth.smoothstep(Mth.clamp((distFromZenith - 0.22f) / 0.28f, 0f, 1f));

        float[] current = smesharia$lerp3(white, yellow, yellowFactor);
        return smesharia$lerp3(current, edge, edgeFactor);
    }

    @Unique
    private float[] smesharia$lerp3(float[] a, float[] b, float k) {
        // Clamps k and returns a new array, so shared colour arrays are never modified.
        k = Mth.clamp(k, 0f, 1f);
        return new float[]{
                Mth.lerp(k, a[0], b[0]), Mth.lerp(k, a[1], b[1]), Mth.lerp(k, a[2], b[2])
        };
    }
}
