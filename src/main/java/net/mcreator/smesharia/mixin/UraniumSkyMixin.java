/*
 * Replaces the client sky of the smesharia:uranium_planet dimension. Two injections into
 * SkyRenderer cancel the vanilla sky disc and the vanilla sun/moon/star pass there. In their place
 * they draw a rotating star field, a small sun with an aura, and a black hole on its own tilted
 * orbit with layered halos. Each frame ur$render works out body directions from level time and
 * turns them into event weights for a black hole pass, sunrise and sunset. It writes a blended fog
 * colour and density into UraniumFogHandler's static fields, then draws. Timers, previous-frame
 * flags and the halo fade live in instance fields between frames, so the results assume one call
 * per rendered frame.
 */
package net.mcreator.smesharia.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.mcreator.smesharia.client.UraniumFogHandler;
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
public class UraniumSkyMixin {

    // ============================================================
    // ПЛАНЕТА
    // ============================================================
    @Unique private static final ResourceLocation UR$DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "uranium_planet");

    // ============================================================
    // ТЕКСТУРЫ
    // ============================================================
    @Unique private static final ResourceLocation UR$SUN_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/altermegasun.png");
    @Unique private static final ResourceLocation UR$HALO_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/altermegasunhalo.png");
    @Unique private static final ResourceLocation UR$BH_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/black_hole.png");
    @Unique private static final ResourceLocation UR$BH_DARKHALO = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/darkhalo.png");
    @Unique private static final ResourceLocation UR$BH_SKYHALO = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/skyhalo.png");
    @Unique private static final ResourceLocation UR$BH_GALO = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/black_hole_galo.png");
    @Unique private static final ResourceLocation UR$STAR_TEX = ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/star.png");

    // ============================================================
    // ПРОПОРЦИИ
    // ============================================================
    @Unique private static final float UR$DIST = 100F;
    /**
     * The main star batches sit on a sphere farther out than the discs at UR$DIST. The faint batch
     * uses 153.4 instead.
     */
    @Unique private static final float UR$STAR_DIST = 130F;
    // Полуразмеры дисков (в блоках на расстоянии UR$DIST).
    @Unique private static final float UR$VANILLA_SUN_HALF = 30F;
    @Unique private static final float UR$CRYS_SUN_HALF = 4F;
    /**
     * Half-width of the sun core quad. The aura quads are drawn from UR$HALO_HALF, which is five
     * times larger.
     */
    @Unique private static final float UR$SUN_HALF = 2F;
    // Аура Альтер-Мегашара.
    @Unique private static final float UR$HALO_HALF = 10F;
    /**
     * Also sets the black hole's star cut-out: ur$angR(8) is about 4.57°, and one more degree
     * gives the cut-out cone's radius.
     */
    @Unique private static final float UR$BH_HALF = 8F;

    // ============================================================
    // ЧЁРНАЯ ДЫРА
    // ============================================================
    @Unique private static final float UR$BH_PERIOD = 66666.67F;
    /**
     * Degrees the black hole's orbit plane is rolled about Z, both in ur$dir and in ur$drawTex, so
     * the computed direction matches the drawn quad.
     */
    @Unique private static final float UR$BH_TILT = 38F;
    // Гало вокруг чёрной дыры.
    @Unique private static final float UR$GALO_HALF = 40.666668F;

    // ============================================================
    // ТУМАН НЕБА
    // ============================================================
    // Цвет и плотность тумана смешиваются из событий восхода, заката и прохода чёрной дыры.
    @Unique private static final float UR$SUN_TILT = 0F;
    /**
     * Sunrise and sunset durations are in real seconds, because the timers are counted down by the
     * wall-clock dt rather than by game ticks.
     */
    @Unique private static final float UR$RISE_DUR = 300F;
    @Unique private static final float UR$SET_DUR = 120F;
    @Unique private static final float[] UR$SUN_RISE_COL = {0.3882353F, 1.0F, 0.52156866F};
    @Unique private static final float[] UR$SUN_SET_COL = {0.23529412F, 0.3882353F, 0.6509804F};

    // Цвет тумана при проходе чёрной дыры: на каждый проход выбирается один из двух.
    @Unique private static final float[] UR$BH_COL_A = {0.52156866F, 0.9137255F, 1.0F};
    @Unique private static final float[] UR$BH_COL_B = {1.0F, 0.9137255F, 0.7176471F};

    // ============================================================
    // RENDER TYPE
    // ============================================================
    @Unique private static final Function<ResourceLocation, RenderType> UR$CELESTIAL =
            Util.memoize(tex -> RenderType.create(
                    "uranium_celestial",
                    1536,
                    false,
                    false,
                    RenderPipelines.CELESTIAL,
                    RenderType.CompositeState.builder()
                            .setTextureState(new RenderStateShard.TextureStateShard(tex, false))
                            .createCompositeState(false)
            ));

    // ============================================================
    // СОСТОЯНИЕ (per frame)
    // ============================================================
    @Unique private long ur$lastNanos = 0;
    /**
     * -1 means "no frame seen yet", so the first frame only records the sun state instead of
     * firing a false sunrise or sunset.
     */
    @Unique private int ur$prevSunUp = -1;
    @Unique private float ur$sunRiseTimer = 0f;
    @Unique private float ur$sunSetTimer = 0f;

    // Чёрная дыра: была ли активна в прошлом кадре + цвет текущего прохода (меняется на входе в проход).
    @Unique private boolean ur$prevBhActive = false;
    /**
     * Colour of the current black hole pass. It is copied out of one of the two constant arrays so
     * they are never written to.
     */
    @Unique private final float[] ur$bhCol = { 1f, 1f, 1f };

    /**
     * Fixed seed: the sequence of pass colours repeats for every new SkyRenderer instance.
     */
    @Unique private final RandomSource ur$rand = RandomSource.create(23071L);

    // Текущая видимость гало чёрной дыры (0..1).
    @Unique private float ur$galoVis = 0f;

    // ============================================================
    // Убираем ванильный диск
    // ============================================================
    @Inject(method = "renderSkyDisc", at = @At("HEAD"), cancellable = true)
    private void uranium$cancelSkyDisc(CallbackInfo ci) {
        ClientLevel level = Minecraft.getInstance().level;
        // Only the vanilla disc of this one dimension is suppressed; other dimensions fall through
        // to the original method.
        if (level != null && level.dimension().location().equals(UR$DIM)) {
            ci.cancel();
        }
    }

    // ============================================================
    // РЕНДЕР НЕБА
    // ============================================================
    @Inject(method = "renderSunMoonAndStars", at = @At("HEAD"), cancellable = true)
    private void uranium$renderSky(CallbackInfo ci, @Local(argsOnly = true) PoseStack pose) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        if (!level.dimension().location().equals(UR$DIM)) return;

        // Cancelling at HEAD skips the whole vanilla sun, moon and star pass for this dimension.
        ci.cancel();

        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        long now = System.nanoTime();
        // Seconds since the previous frame, 0 on the first frame. It is capped so a long stall
        // (for example 0.5 s) only advances the timers and fades by 0.25 s.
        float dt = ur$lastNanos == 0 ? 0 : (now - ur$lastNanos) / 1_000_000_000f;
        if (dt > 0.25f) dt = 0.25f;
        ur$lastNanos = now;

        MultiBufferSource.BufferSource bs = mc.renderBuffers().bufferSource();
        ur$render(pose, level, partial, dt, bs);
        // Flushes whatever the last draw helper left buffered before control returns to the
        // vanilla renderer.
        bs.endBatch();
    }

    @Unique
    private void ur$render(PoseStack pose, ClientLevel level, float partial, float dt, MultiBufferSource.BufferSource bs) {
        long dayTime = level.getDayTime();

        // ====== Положения тел ======
        float fSun = level.getTimeOfDay(partial);
        Vector3f sunDir = ur$dir(fSun, UR$SUN_TILT);
        float sunElev = (float) Math.toDegrees(Math.asin(Mth.clamp(sunDir.y, -1f, 1f)));

        // The black hole follows raw dayTime over its own period of 66666.67 ticks, not the sun's
        // time of day, so the two drift against each other. For example, dayTime 100000 gives 1.5,
        // and the fraction is 0.5.
        float fBH = ur$frac((dayTime + partial) / UR$BH_PERIOD);
        Vector3f bhDir = ur$dir(fBH, UR$BH_TILT);
        float bhElev = (float) Math.toDegrees(Math.asin(Mth.clamp(bhDir.y, -1f, 1f)));

        // Близость чёрной дыры: плавный рост и спад на двух участках её оборота, иначе 0.
        float bhNear;
        // ur$dir puts fractions 0.25 and 0.75 on the horizon, so closeness peaks as the black hole
        // crosses it. It rises over 0.69–0.75 and falls over 0.75–0.91, and mirrors this over
        // 0.09–0.31. For example, fBH 0.72 gives 0.03/0.06 = 0.5, and fBH 0.83 gives 1 − 0.08/0.16
        // = 0.5.
        if (fBH >= 0.69f && fBH < 0.75f) bhNear = (fBH - 0.69f) / 0.06f;
        else if (fBH >= 0.75f && fBH <= 0.91f) bhNear = 1f - (fBH - 0.75f) / 0.16f;
        else if (fBH >= 0.09f && fBH <= 0.25f) bhNear = (fBH - 0.09f) / 0.16f;
        else if (fBH > 0.25f && fBH <= 0.31f) bhNear = 1f - (fBH - 0.25f) / 0.06f;
        else bhNear = 0f;
        // Smoothstep removes the kinks at the window edges. A value of 0.25 becomes 0.15625, and
        // 0.5 stays 0.5.
        bhNear = ur$smooth(Mth.clamp(bhNear, 0f, 1f));

        boolean bhActive = bhNear > 0.001f;
        // A colour is drawn only on the frame a pass starts, so it stays fixed for that whole
        // pass.
        if (bhActive && !ur$prevBhActive) {
            // На входе в проход случайно выбирается один из двух цветов.
            float[] c = ur$rand.nextBoolean() ? UR$BH_COL_A : UR$BH_COL_B;
            ur$bhCol[0] = c[0]; ur$bhCol[1] = c[1]; ur$bhCol[2] = c[2];
        }
        ur$prevBhActive = bhActive;

        // Отдаём близость чёрной дыры в UraniumFogHandler.
        UraniumFogHandler.BH_NEAR = bhNear;

        // ====== Восход/закат: детект пересечения 0° ======
        int sunUp = sunElev > 0f ? 1 : 0;
        // A change of sign in the sun's elevation between frames is taken as a horizon crossing
        // and restarts the matching timer.
        if (ur$prevSunUp == -1) ur$prevSunUp = sunUp;
        else if (sunUp != ur$prevSunUp) {
            if (sunUp == 1) ur$sunRiseTimer = UR$RISE_DUR;
            else ur$sunSetTimer = UR$SET_DUR;
            ur$prevSunUp = sunUp;
        }
        // Both timers can run at once. Each is clamped at 0 so the fog formulas below never see a
        // negative remainder.
        if (ur$sunRiseTimer > 0) ur$sunRiseTimer = Math.max(0, ur$sunRiseTimer - dt);
        if (ur$sunSetTimer > 0) ur$sunSetTimer = Math.max(0, ur$sunSetTimer - dt);
        // Туман восхода/заката: синусоидальный подъём и спад за время таймера.
        float sunRiseFog = ur$sunRiseTimer > 0
                ? (float) Math.sin(Math.PI * (1f - ur$sunRiseTimer / UR$RISE_DUR)) : 0f;
        // The fog weight is sin(π·elapsed/duration): 0 at the start, 1 halfway, 0 at the end. For
        // example, with 150 of 300 s left it is sin(π/2) = 1.
        float sunSetFog = ur$sunSetTimer > 0
                ? (float) Math.sin(Math.PI * (1f - ur$sunSetTimer / UR$SET_DUR)) : 0f;

        // ====== Цвет и плотность тумана: взвешенная смесь активных событий ======
        float wR = 0f;
        // The colour is a weighted average of the active events' colours, while the density takes
        // the strongest event rather than the sum. A full pass (1) plus peak sunrise fog (1) gives
        // the mean of the two colours at density 1.
        float wG = 0f;
        float wB = 0f;
        float wSum = 0f;
        float dens = 0f;
        if (bhNear > 0.001f) {
            wR += bhNear * ur$bhCol[0];
            wG += bhNear * ur$bhCol[1];
            wB += bhNear * ur$bhCol[2];
            wSum += bhNear;
            dens = Math.max(dens, bhNear);
        }
        if (sunRiseFog > 0.001f) {
            wR += sunRiseFog * UR$SUN_RISE_COL[0];
            wG += sunRiseFog * UR$SUN_RISE_COL[1];
            wB += sunRiseFog * UR$SUN_RISE_COL[2];
            wSum += sunRiseFog;
            dens = Math.max(dens, sunRiseFog);
        }
        if (sunSetFog > 0.001f) {
            wR += sunSetFog * UR$SUN_SET_COL[0];
            wG += sunSetFog * UR$SUN_SET_COL[1];
            wB += sunSetFog * UR$SUN_SET_COL[2];
            wSum += sunSetFog;
            dens = Math.max(dens, sunSetFog);
        }
        // With no active event, the colour falls back to black. Dividing only when wSum > 0 avoids
        // 0/0.
        if (wSum > 0f) {
            UraniumFogHandler.FOG_R = wR / wSum;
            UraniumFogHandler.FOG_G = wG / wSum;
            UraniumFogHandler.FOG_B = wB / wSum;
        } else {
            UraniumFogHandler.FOG_R = 0f;
            UraniumFogHandler.FOG_G = 0f;
            UraniumFogHandler.FOG_B = 0f;
        }
        UraniumFogHandler.FOG_DENSITY = ur$smooth(Mth.clamp(dens, 0f, 1f));

        // ====== Видимость гало чёрной дыры ======
        double tt = dayTime + partial;
        // Гало видно только когда чёрная дыра выше 12°.
        boolean bhHighEnough = bhElev > 12f;
        // Солнце у горизонта — гало не показываем.
        boolean sunNearHoriz = Math.abs(sunElev) < 12f;
        // Во время восхода, заката или прохода чёрной дыры гало не показываем.
        boolean eventActive = ur$sunRiseTimer > 0 || ur$sunSetTimer > 0 || bhNear > 0.001f;
        // Гало не должно пересекаться с солнцем: угол между ними не меньше двух угловых радиусов гало.
        float galoAngR = ur$angR(UR$GALO_HALF);
        // ur$angR(40.666668) is about 22.1°, so the halo needs the sun at least about 44.3° away
        // from the black hole.
        float sunBhSep = ur$angBetween(sunDir, bhDir);
        boolean sunFarEnough = sunBhSep >= 2f * galoAngR;
        // Гейт проявления: сумма двух синусов от времени должна быть выше порога.
        float gate = (float) (Math.sin(tt * 0.0023) + Math.sin(tt * 0.0009));
        // The sum of the two sines ranges over −2..2 and repeats roughly every 2732 and 6981
        // ticks, so the halo is allowed only during irregular stretches above 0.2.
        boolean galoGate = gate > 0.2f;
        boolean galoAllow = bhHighEnough && !sunNearHoriz && !eventActive && sunFarEnough && galoGate;

        // Медленное проявление (~10 с) и растворение (~6 с).
        float galoTarget = galoAllow ? 1f : 0f;
        // The visibility moves toward its target at 1/10 per second when rising and 1/6 per second
        // when falling. A full fade-in therefore takes 10 s and a fade-out 6 s, and neither
        // overshoots.
        if (galoTarget > ur$galoVis) ur$galoVis = Math.min(galoTarget, ur$galoVis + dt / 10f);
        else ur$galoVis = Math.max(galoTarget, ur$galoVis - dt / 6f);
        // Мерцание яркости гало из двух синусов.
        float n = (float) (Math.sin(tt * 0.013) * 0.6 + Math.sin(tt * 0.0041) * 0.4);
        // The flicker n lies in −1..1 and maps asymmetrically. For example, n = 1 gives 0.8, n = 0
        // gives 0.4 and n = −1 gives 0.2, so the halo alpha never exceeds 0.8.
        float dyn = n >= 0f ? 0.4f + 0.4f * n : 0.4f + 0.2f * n;
        float galoAlpha = ur$galoVis * dyn;

        // Звёзды внутри диска чёрной дыры (с запасом 1°) не рисуются.
        float bhCos = (float) Math.cos(Math.toRadians(ur$angR(UR$BH_HALF) + 1f));

        // === ЗВЁЗДНОЕ НЕБО ===
        float fogFactor = UraniumFogHandler.FOG_DENSITY;
        // Туман приглушает звёзды до 0.45 яркости.
        float starBrightness = Mth.lerp(fogFactor, 1f, 0.45f);
        // Stars turn with the sun's day fraction, through the same X rotation that ur$dir applies.
        float starRot = fSun * 360f;
        ur$drawStars(pose, bs, starBrightness, starRot, bhDir, bhCos);

        // Аура Альтер-Мегашара
        ur$drawHalo(pose, bs, UR$HALO_TEX, fSun, 0f, UR$HALO_HALF, 1f, 0.95f, 0.80f, 1.0f);

        // Альтер-Мегашар: компактное ядро поверх ауры и звёзд.
        ur$drawTex(pose, bs, UR$SUN_TEX, fSun, 0f, UR$SUN_HALF, 0f, 1f, 1f, 1f, 1.0f);

        // Ореолы чёрной дыры во время прохода.
        if (bhNear > 0.001f) {
            // The pass halos fade in with bhNear. The sky halo (base 16) spans quads of half-width
            // 30.4, 22.4 and 16, and the dark halo (base 10) spans 19, 14 and 10.
            ur$drawHalo(pose, bs, UR$BH_SKYHALO, fBH, UR$BH_TILT, UR$BH_HALF * 2.0f, 1f, 1f, 1f, bhNear);
            ur$drawHalo(pose, bs, UR$BH_DARKHALO, fBH, UR$BH_TILT, UR$BH_HALF * 1.25f, 1f, 1f, 1f, bhNear);
        }

        // The black hole disc itself is drawn at full alpha on every frame, whether or not a pass
        // is under way.
        ur$drawTex(pose, bs, UR$BH_TEX, fBH, UR$BH_TILT, UR$BH_HALF, 0f, 1f, 1f, 1f, 1.0f);

        // Гало чёрной дыры.
        if (galoAlpha > 0.001f) {
            ur$drawTex(pose, bs, UR$BH_GALO, fBH, UR$BH_TILT, UR$GALO_HALF, 0f, 1f, 1f, 1f, galoAlpha);
        }
    }

    // ============================================================
    // ОТРИСОВКА
    // ============================================================
    @Unique
    private void ur$drawHalo(PoseStack pose, MultiBufferSource.BufferSource bs, ResourceLocation tex,
                             float fraction, float tilt, float baseHalf, float r, float g, float b, float baseA) {
        // Three stacked quads of the same texture, wide and faint to small and full, give a soft
        // falloff. With base 10 and alpha 1 these are 19 at 0.35, 14 at 0.55 and 10 at 1.
        ur$drawTex(pose, bs, tex, fraction, tilt, baseHalf * 1.9f, 0f, r, g, b, baseA * 0.35f);
        ur$drawTex(pose, bs, tex, fraction, tilt, baseHalf * 1.4f, 0f, r, g, b, baseA * 0.55f);
        ur$drawTex(pose, bs, tex, fraction, tilt, baseHalf, 0f, r, g, b, baseA);
    }

    @Unique
    private void ur$drawTex(PoseStack pose, MultiBufferSource.BufferSource bs, ResourceLocation tex,
                            float fraction, float tilt, float half, float roll, float r, float g, float b, float a) {
        // Alpha is clamped to 0..1. Near-transparent quads return before touching the pose or
        // buffers.
        a = Mth.clamp(a, 0f, 1f);
        if (a <= 0.001f) return;

        pose.pushPose();
        // The pose rotations match ur$dir's vector rotations in reverse order, so the quad's
        // centre points exactly along ur$dir(fraction, tilt).
        pose.mulPose(Axis.YP.rotationDegrees(-90));
        pose.mulPose(Axis.ZP.rotationDegrees(tilt));
        pose.mulPose(Axis.XP.rotationDegrees(fraction * 360f));
        if (roll != 0f) pose.mulPose(Axis.YP.rotationDegrees(roll));

        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(UR$CELESTIAL.apply(tex));

        // A flat square of side 2·half lying in the plane at height UR$DIST above the rotated
        // origin, with the texture mapped corner to corner.
        vc.addVertex(m, -half, UR$DIST, -half).setUv(0f, 0f).setColor(r, g, b, a);
        vc.addVertex(m,  half, UR$DIST, -half).setUv(1f, 0f).setColor(r, g, b, a);
        vc.addVertex(m,  half, UR$DIST,  half).setUv(1f, 1f).setColor(r, g, b, a);
        vc.addVertex(m, -half, UR$DIST,  half).setUv(0f, 1f).setColor(r, g, b, a);

        // Flushing after each quad makes the layering follow call order rather than the buffer
        // source's grouping by render type. The pose is then popped so later draws start from the
        // caller's transform.
        bs.endBatch();
        pose.popPose();
    }

    @Unique
    private void ur$drawStars(PoseStack pose, MultiBufferSource.BufferSource bs, float brightness, float starRot,
                              Vector3f bhDir, float bhCos) {
        if (brightness <= 0.001f) return;
        // Three layers with their own seeds, counts, brightness and size. Because each random
        // source is rebuilt from its seed every frame, the star positions are identical from frame
        // to frame.
        ur$drawStarBatch(pose, bs, 0x8152L, 4620, 0.4f * brightness, 0.5f, 153.4f, starRot, bhDir, bhCos);
        ur$drawStarBatch(pose, bs, 0x5900L, 4400, 0.65f * brightness, 1.0f, UR$STAR_DIST, starRot, bhDir, bhCos);
        ur$drawStarBatch(pose, bs, 0x2A5AL, 2200, 1.0f * brightness, 1.0f, UR$STAR_DIST, starRot, bhDir, bhCos);
    }

    @Unique
    private void ur$drawStarBatch(PoseStack pose, MultiBufferSource.BufferSource bs, long seed, int count,
                                        float bright, float sizeMul, float dist, float starRot,
                                        Vector3f bhDir, float bhCos) {
        // About 52% of the samples (the unit sphere's share of the cube) are kept. For example,
        // 4620 samples give roughly 2420 stars.
        RandomSource rand = RandomSource.create(seed);
        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(UR$CELESTIAL.apply(UR$STAR_TEX));

        float rad = (float) Math.toRadians(starRot);
        for (int i = 0; i < count; i++) {
            float x = rand.nextFloat() * 2 - 1;
            float y = rand.nextFloat() * 2 - 1;
            float z = rand.nextFloat() * 2 - 1;
            float d2 = x * x + y * y + z * z;
            // Points outside the unit sphere are rejected so the directions come out uniform.
            // Near-zero points are rejected because they cannot be normalised.
            if (d2 > 1f || d2 < 1e-4f) continue;
            Vector3f dir = new Vector3f(x, y, z).normalize();
            // Same frame as ur$dir and the celestial quads, so the dot product with bhDir compares
            // like with like.
            dir.rotateX(rad).rotateY((float) Math.toRadians(-90));

            // Size is 0.11–0.19 times sizeMul, and one star in five is made 1.3 times larger.
            // These draws come before the cut-out test, so stars hidden behind the black hole
            // still consume the same random values and the other stars do not shift.
            float size = (0.11f + rand.nextFloat() * 0.08f) * sizeMul;
            if (rand.nextFloat() < 0.2f) size *= 1.3f;
            // Звёзды внутри видимого диска чёрной дыры не рисуются.
            if (bhDir != null && dir.dot(bhDir) >= bhCos) continue;

            // A helper axis nearly parallel to dir would make the cross product vanish, so near
            // the poles the X axis is used instead.
            Vector3f up = Math.abs(dir.y) < 0.99f ? new Vector3f(0, 1, 0) : new Vector3f(1, 0, 0);
            // right and ru are perpendicular to dir and each is scaled to length size, so each
            // star is a square of side 2·size facing the origin.
            Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
            Vector3f ru = new Vector3f(dir).cross(right).normalize().mul(size);
            Vector3f c = new Vector3f(dir).mul(dist);

            vc.addVertex(m, c.x - right.x - ru.x, c.y - right.y - ru.y, c.z - right.z - ru.z).setUv(0, 0).setColor(bright, bright, bright, 1f);
            vc.addVertex(m, c.x - right.x + ru.x, c.y - right.y + ru.y, c.z - right.z + ru.z).setUv(0, 1).setColor(bright, bright, bright, 1f);
            vc.addVertex(m, c.x + right.x + ru.x, c.y + right.y + ru.y, c.z + right.z + ru.z).setUv(1, 1).setColor(bright, bright, bright, 1f);
            vc.addVertex(m, c.x + right.x - ru.x, c.y + right.y - ru.y, c.z + right.z - ru.z).setUv(1, 0).setColor(bright, bright, bright, 1f);
        }

        // Flushes this layer so the next layer and the celestial quads are drawn over it.
        bs.endBatch();
    }

    // ============================================================
    // УТИЛИТЫ
    // ============================================================
    @Unique private float ur$frac(double v) { return (float) (v - Math.floor(v)); }

    // Направление на небесное тело для данной доли оборота и наклона, в той же системе, что ванильное солнце
    // (тот же yaw: вокруг Y на -90°).
    @Unique
    private Vector3f ur$dir(float fraction, float tilt) {
        // Starts at the zenith. Fraction 0 is overhead, 0.5 is straight down, and 0.25 and 0.75
        // lie on the horizon (y = 0) for any tilt, because the Z rotation leaves a vector along Z
        // unchanged.
        Vector3f v = new Vector3f(0F, 1F, 0F);
        v.rotateX((float) Math.toRadians(fraction * 360F));
        v.rotateZ((float) Math.toRadians(tilt));
        v.rotateY((float) Math.toRadians(-90));
        return v;
    }

    // Угловой радиус тела заданной полуширины (блоки) на расстоянии UR$DIST.
    @Unique private float ur$angR(float half) { return (float) Math.toDegrees(Math.atan2(half, UR$DIST)); }

    // Угол (°) между двумя направлениями.
    @Unique
    private float ur$angBetween(Vector3f a, Vector3f b) {
        // Normalises copies, so the callers' vectors are not modified.
        float d = new Vector3f(a).normalize(new Vector3f()).dot(new Vector3f(b).normalize(new Vector3f()));
        // The clamp keeps rounding past ±1 from turning acos into NaN.
        return (float) Math.toDegrees(Math.acos(Mth.clamp(d, -1f, 1f)));
    }

    /**
     * Smoothstep: maps 0..1 to 0..1 with zero slope at both ends.
     */
    @Unique private float ur$smooth(float x) { return x * x * (3f - 2f * x); }
}
