/*
 * Replaces the sky drawing in the dimension whose id equals VOID_DIM with a custom scene: a
 * rotating three-layer star field, a large Earth texture, a tinted sun and three orbiting
 * satellite sprites. Two injections at the head of SkyRenderer methods check the client level's
 * dimension. The sky disc is cancelled there whether or not Iris is present, while the sun, moon
 * and stars pass is replaced only when no Iris shader pack is in use. The replacement reads day
 * time plus partial tick once, derives angles and the Earth and Sun directions from it, and hands
 * them to the star, satellite and texture helpers, which share the caller's PoseStack and the
 * client's buffer source.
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

import static net.mcreator.smesharia.client.SpaceVoidFogHandler.VOID_DIM;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
public class SpaceVoidSkyMixin {

    @Unique private static final ResourceLocation EARTH_TEX =
            ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/earth.png");

    @Unique private static final ResourceLocation SPUTNIK_TEX =
            ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/sputnik.png");

    @Unique private static final ResourceLocation SUN_TEX =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/environment/sun.png");

    @Unique private static final ResourceLocation STAR_TEX =
            ResourceLocation.fromNamespaceAndPath("smesharia", "textures/environment/star.png");

    /**
     * Radius at which Earth, Sun and satellite quads are placed, along the local +Y axis before
     * rotation.
     */
    @Unique private static final float DIST = 100.0f;

    /**
     * Radius of the bright star layer; the other two layers add 19.5 and 32.5 to it, so all stars
     * lie behind the Earth and Sun quads at radius 100.
     */
    @Unique private static final float STAR_DIST = 130.0f;

    @Unique private static final float VANILLA_SUN_HALF = 30.0f;

    /**
     * Length in ticks of one full turn of the star field about the vertical axis.
     */
    @Unique private static final double VOID_ROT_PERIOD = 78000.0;

    /**
     * One RenderType per texture, built on the first request for that texture and then reused, all
     * on the CELESTIAL pipeline with a 1536-byte buffer and no crumbling or sorting.
     */
    @Unique
    private static final Function<ResourceLocation, RenderType> VOID_CELESTIAL =
            Util.memoize(tex -> RenderType.create(
                    "spacevoid_celestial",
                    1536,
                    false,
                    false,
                    RenderPipelines.CELESTIAL,
                    RenderType.CompositeState.builder()
                            .setTextureState(new RenderStateShard.TextureStateShard(tex, false))
                            .createCompositeState(false)
            ));

    /**
     * Looks Iris up by reflection so the mod needs no compile-time dependency on it; if the class
     * or either method is absent, or any call throws, the result is false and the custom sky is
     * drawn.
     */
    @Unique
    private static boolean void$irisActive() {
        try {
            Object api = Class.forName("net.irisshaders.iris.api.v0.IrisApi")
                    .getMethod("getInstance").invoke(null);
            return (boolean) api.getClass().getMethod("isShaderPackInUse").invoke(api);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Cancels the vanilla sky disc only in VOID_DIM; other dimensions, or no loaded level, fall
     * through to vanilla unchanged.
     */
    @Inject(method = "renderSkyDisc", at = @At("HEAD"), cancellable = true)
    private void void$cancelSkyDisc(CallbackInfo ci) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null && level.dimension().location().equals(VOID_DIM)) {
            ci.cancel();
        }
    }

    /**
     * The PoseStack is captured from the target method's own arguments, so every quad here is
     * placed in the same frame vanilla would use for its sun and moon.
     */
    @Inject(method = "renderSunMoonAndStars", at = @At("HEAD"), cancellable = true)
    private void void$renderSky(CallbackInfo ci,
                                @Local(argsOnly = true) PoseStack pose) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || !level.dimension().location().equals(VOID_DIM)) return;

        // При Iris — оставляем ванильный рендер
        if (void$irisActive()) return;

        // Без Iris — полный контроль рендеринга, отменяем ванильный
        ci.cancel();

        // The partial tick is added to the integer day time so every rotation below moves smoothly
        // between game ticks rather than in per-tick steps.
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        long dayTime = level.getDayTime();
        MultiBufferSource.BufferSource bs = mc.renderBuffers().bufferSource();

        // Earth sits at fraction 0.40 and tilt 0, so its direction has y = cos(144°) ≈ -0.81, well
        // below the horizon of this frame.
        float earthFrac = 0.40f;
        float earthHalf = 150.0f;
        Vector3f earthDir = void$dir(earthFrac, 0);
        // Despite its name this value is in degrees: atan2(150, 100) ≈ 56.31°, the angle from
        // Earth's centre to the middle of its quad edge.
        float earthAngRad = (float) Math.toDegrees(Math.atan2(earthHalf, DIST));
        // Shrinking the angle by 0.5° gives cos(55.81°) ≈ 0.562; a star whose direction has a dot
        // product with earthDir of at least this is dropped.
        float earthCos = (float) Math.cos(Math.toRadians(earthAngRad - 0.5f));

        float sunFrac = 0.083f;
        float sunHalf = 9.375f;
        Vector3f sunDir = void$dir(sunFrac, 0);
        // Also in degrees: atan2(9.375, 100) ≈ 5.36°.
        float sunAngRad = (float) Math.toDegrees(Math.atan2(sunHalf, DIST));
        // Here the angle is widened by 0.5°, so cos(5.86°) ≈ 0.9948 and the empty zone reaches a
        // little past the sun quad's edge midpoints.
        float sunCos = (float) Math.cos(Math.toRadians(sunAngRad + 0.5f));

        // Maps time into 0–360°; for example day time 39000 gives 39000 / 78000 × 360 = 180°.
        float starRot = (float) (((dayTime + partial) % VOID_ROT_PERIOD) / VOID_ROT_PERIOD) * 360.0f;

        // Stars go first so that every later quad is drawn on top of them.
        void$drawStars(pose, bs, 1.0f, starRot, earthDir, earthCos, sunDir, sunCos);

        // A negative divisor makes this satellite orbit backwards; void$frac still returns a value
        // in [0, 1), for example -0.25 becomes 0.75. Periods are 9000, 3000 and 6000 ticks for
        // satellites 0, 1 and 2.
        void$drawSat(pose, bs, 0, void$frac((dayTime + partial) / -9000.0), 75);
        void$drawSat(pose, bs, 1, void$frac((dayTime + partial) / 3000.0), -30);

        // Порядок отрисовки: Земля и Солнце, затем последний спутник поверх них.
        void$drawTex(pose, bs, EARTH_TEX, earthFrac, 0, earthHalf, 0, 1, 1, 1, 1);
        void$drawTex(pose, bs, SUN_TEX, sunFrac, 0, sunHalf, 0, 1, 0.95f, 0.72f, 1);
        void$drawSat(pose, bs, 2, void$frac((dayTime + partial) / 6000.0), 45);

        bs.endBatch();
    }

    /**
     * Draws the sputnik texture for satellite idx, which must be 0, 1 or 2 because it indexes the
     * three-entry size table.
     */
    @Unique
    private void void$drawSat(PoseStack pose, MultiBufferSource.BufferSource bs,
                              int idx, float fraction, float tilt) {
        float satMax = 1.875f;
        float[] sizeMul = {0.45f, 0.7f, 1f};
        Vector3f d = void$dir(fraction, tilt);
        // Maps the satellite's height from y = -1 (straight down) to 0 and y = 1 (straight up) to
        // 1.
        float top = Mth.clamp((d.y + 1f) / 2f, 0, 1);
        // Size grows from 33% at the bottom to 100% at the top; satellite 0 at the bottom would be
        // 1.875 × 0.45 × 0.33 ≈ 0.28, which the floor raises to 0.5.
        float half = Math.max(0.5f, satMax * sizeMul[idx] * (0.33f + 0.67f * top));
        void$drawTex(pose, bs, SPUTNIK_TEX, fraction, tilt, half, 0, 1, 1, 1, 1);
    }

    /**
     * Draws one textured square of half-width half at radius DIST, turned by fraction of a full
     * circle around X after a tilt about Z, then flushes it at once so quads drawn later appear
     * over it.
     */
    @Unique
    private void void$drawTex(PoseStack pose, MultiBufferSource.BufferSource bs,
                              ResourceLocation tex, float fraction, float tilt,
                              float half, float roll, float r, float g, float b, float a) {
        // Alpha is clamped into [0, 1], and a fully transparent quad is skipped before any pose
        // push, so the push and pop below stay paired.
        a = Mth.clamp(a, 0, 1);
        if (a <= 0.001f) return;

        pose.pushPose();
        // These three rotations are the same ones, in the same order, as in void$dir, so the quad
        // centre lands exactly on the direction void$dir returns for the same fraction and tilt.
        pose.mulPose(Axis.YP.rotationDegrees(-90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(tilt));
        pose.mulPose(Axis.XP.rotationDegrees(fraction * 360.0f));
        if (roll != 0) pose.mulPose(Axis.YP.rotationDegrees(roll));

        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(VOID_CELESTIAL.apply(tex));
        // The quad lies in the plane y = DIST before rotation, with texture corners (0,0) to (1,1)
        // across it.
        vc.addVertex(m, -half, DIST, -half).setUv(0, 0).setColor(r, g, b, a);
        vc.addVertex(m, half, DIST, -half).setUv(1, 0).setColor(r, g, b, a);
        vc.addVertex(m, half, DIST, half).setUv(1, 1).setColor(r, g, b, a);
        vc.addVertex(m, -half, DIST, half).setUv(0, 1).setColor(r, g, b, a);
        // Сбрасываем батч для текстуры
        bs.endBatch();
        // Pops what this call pushed, leaving the caller's PoseStack as it found it for the next
        // quad.
        pose.popPose();
    }

    /**
     * Рендерит фоновые звёзды тремя слоями:
     * <ul>
     *   <li>Яркие звёзды</li>
     *   <li>Микро‑звёзды</li>
     *   <li>Туманности</li>
     * </ul>
     * Координаты звёзд сгенерированы в диапазоне |v| ≤ 1, затем нормализуются.
     */
    @Unique
    private void void$drawStars(PoseStack pose, MultiBufferSource.BufferSource bs,
                                float brightness, float starRot, Vector3f earthDir,
                                float earthCos, Vector3f sunDir, float sunCos) {
        // Uses the pose unrotated, so stars share the frame of the Earth and Sun directions; their
        // own turn is applied to each direction instead.
        if (brightness <= 0.001f) return;

        Matrix4f m = pose.last().pose();
        VertexConsumer vc = bs.getBuffer(VOID_CELESTIAL.apply(STAR_TEX));

        // Each star direction is turned about Y before the zone tests while earthDir and sunDir
        // stay fixed, so stars vanish as they pass behind Earth or the Sun and return past them.
        float rad = (float) Math.toRadians(starRot);


        // ═══════════ Слой 1: ЯРКИЕ ЗВЁЗДЫ ═══════════
        RandomSource rand = RandomSource.create(10842);
        // The loop count is attempts, not stars: only about 52% of points in the cube fall inside
        // the unit sphere, so roughly 1300 bright stars survive before the Earth and Sun cuts. The
        // fixed seed yields the same sky every frame.
        for (int i = 0; i < 2500; i++) {
            // Точки вне единичной сферы пропускаются
            float x = rand.nextFloat() * 2 - 1;
            float y = rand.nextFloat() * 2 - 1;
            float z = rand.nextFloat() * 2 - 1;
            float d2 = x * x + y * y + z * z;
            // Keeping only points inside the sphere makes the directions uniform over the sky, and
            // the lower bound avoids normalising a near-zero vector.
            if (d2 > 1.0f || d2 < 0.0001f) continue;
            Vector3f dir = new Vector3f(x, y, z).normalize();
            dir.rotateY(rad);

            // Размер звёздочки в блоках: 0.22 - 0.37
            float size = 0.22f + rand.nextFloat() * 0.15f;
            // Только 20% звёзд заметно крупнее, 80% — стандарт
            if (rand.nextFloat() < 0.20f) size *= 1.4f;

            // Реалистичная палитра с преобладанием тёплых тонов (меньше синих)
            float colorType = rand.nextFloat();
            float sr, sg, sb;
            if (colorType < 0.25f) {
                // Холодные голубоватые (25%)
                sr = 0.82f + rand.nextFloat() * 0.10f;
                sg = 0.90f + rand.nextFloat() * 0.08f;
                sb = 1.00f;
            } else if (colorType < 0.65f) {
                // Белые (40%)
                sr = 1.00f;
                sg = 0.93f + rand.nextFloat() * 0.05f;
                sb = 0.82f + rand.nextFloat() * 0.10f;
            } else if (colorType < 0.80f) {
                // Тёплые жёлтые (15%)
                sr = 1.00f;
                sg = 0.82f + rand.nextFloat() * 0.08f;
                sb = 0.68f + rand.nextFloat() * 0.10f;
            } else {
                // Чисто-белые (20%)
                sr = 0.98f;
                sg = 0.98f;
                sb = 1.00f;
            }

            // Пропускаем звёзды рядом с Землёй и Солнцем. Size and colour are drawn first, so a
            // skipped star uses the same random draws and the stars after it keep their places.
            if (earthDir != null && dir.dot(earthDir) >= earthCos) continue;
            if (sunDir != null && dir.dot(sunDir) >= sunCos) continue;

            float finalR = sr * brightness;
            float finalG = sg * brightness;
            float finalB = sb * brightness;

            // A fixed up vector that is almost parallel to dir would give a near-zero cross
            // product, so X is used instead near the poles.
            Vector3f up = Math.abs(dir.y) < 0.99f ? new Vector3f(0,1,0) : new Vector3f(1,0,0);
            // right and ru are both perpendicular to dir and scaled to size, so the four corners c
            // ± right ± ru form a square of side 2 × size facing the centre.
            Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
            Vector3f ru = new Vector3f(dir).cross(right).normalize().mul(size);
            Vector3f c = new Vector3f(dir).mul(STAR_DIST);

            vc.addVertex(m, c.x - right.x - ru.x, c.y - right.y - ru.y, c.z - right.z - ru.z)
                    .setUv(0, 0).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x - right.x + ru.x, c.y - right.y + ru.y, c.z - right.z + ru.z)
                    .setUv(0, 1).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x + right.x + ru.x, c.y + right.y + ru.y, c.z + right.z + ru.z)
                    .setUv(1, 1).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x + right.x - ru.x, c.y + right.y - ru.y, c.z + right.z - ru.z)
                    .setUv(1, 0).setColor(finalR, finalG, finalB, 1.0f);
        }

        // ═══════════ Слой 2: МЕЛКИЕ ЗВЁЗДЫ ═══════════
        RandomSource microRand = RandomSource.create(58291);
        // Uses its own seed, so this layer's positions do not depend on how many draws the bright
        // layer made.
        for (int i = 0; i < 4500; i++) {
            // Точки вне единичной сферы пропускаются
            float x = microRand.nextFloat() * 2 - 1;
            float y = microRand.nextFloat() * 2 - 1;
            float z = microRand.nextFloat() * 2 - 1;
            float d2 = x * x + y * y + z * z;
            if (d2 > 1.0f || d2 < 0.0001f) continue;
            Vector3f dir = new Vector3f(x, y, z).normalize();
            dir.rotateY(rad);

            // Маленькие звёзды: размер 0.10 - 0.18
            float size = 0.10f + microRand.nextFloat() * 0.08f;

            // Яркость средняя-низкая: 0.45 - 0.90
            float microBright = (0.45f + microRand.nextFloat() * 0.45f) * brightness;

            // Палитра близка к палитре ярких звёзд
            float colorType = microRand.nextFloat();
            float sr, sg, sb;
            if (colorType < 0.25f) {
                sr = 0.85f; sg = 0.92f; sb = 1.0f;       // голубоватые
            } else if (colorType < 0.65f) {
                sr = 1.0f; sg = 0.95f; sb = 0.85f;       // белые
            } else if (colorType < 0.80f) {
                sr = 1.0f; sg = 0.85f; sb = 0.70f;       // тёплые
            } else {
                sr = 0.98f; sg = 0.98f; sb = 1.0f;       // чисто-белые
            }

            // Пропускаем зоны. They are checked after the draws, as for the bright stars.
            if (earthDir != null && dir.dot(earthDir) >= earthCos) continue;
            if (sunDir != null && dir.dot(sunDir) >= sunCos) continue;

            float finalR = sr * microBright;
            float finalG = sg * microBright;
            float finalB = sb * microBright;

            Vector3f up = Math.abs(dir.y) < 0.99f ? new Vector3f(0,1,0) : new Vector3f(1,0,0);
            Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
            Vector3f ru = new Vector3f(dir).cross(right).normalize().mul(size);
            // Placed at 149.5, behind the bright stars at 130.
            Vector3f c = new Vector3f(dir).mul(STAR_DIST + 19.5f);     // чуть дальше чем яркие

            vc.addVertex(m, c.x - right.x - ru.x, c.y - right.y - ru.y, c.z - right.z - ru.z)
                    .setUv(0, 0).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x - right.x + ru.x, c.y - right.y + ru.y, c.z - right.z + ru.z)
                    .setUv(0, 1).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x + right.x + ru.x, c.y + right.y + ru.y, c.z + right.z + ru.z)
                    .setUv(1, 1).setColor(finalR, finalG, finalB, 1.0f);
            vc.addVertex(m, c.x + right.x - ru.x, c.y + right.y - ru.y, c.z + right.z - ru.z)
                    .setUv(1, 0).setColor(finalR, finalG, finalB, 1.0f);
        }

        // ═══════════ Слой 3: ТУМАННОСТИ ═══════════
        RandomSource dustRand = RandomSource.create(99412);
        // Dust points get a size and brightness but no colour draw.
        for (int i = 0; i < 3500; i++) {
            // Точки вне единичной сферы пропускаются
            float x = dustRand.nextFloat() * 2 - 1;
            float y = dustRand.nextFloat() * 2 - 1;
            float z = dustRand.nextFloat() * 2 - 1;
            float d2 = x * x + y * y + z * z;
            if (d2 > 1.0f || d2 < 0.0001f) continue;
            Vector3f dir = new Vector3f(x, y, z).normalize();
            dir.rotateY(rad);

            // Размер: 0.06 - 0.11 (мельче микро-звёзд)
            float size = 0.06f + dustRand.nextFloat() * 0.05f;
            // Яркость ниже: 0.30 - 0.70 (это мутный свет)
            float dustBright = (0.30f + dustRand.nextFloat() * 0.40f) * brightness;
            // The zones are checked after the draws, as for the bright stars.
            if (earthDir != null && dir.dot(earthDir) >= earthCos) continue;
            if (sunDir != null && dir.dot(sunDir) >= sunCos) continue;

            Vector3f up = Math.abs(dir.y) < 0.99f ? new Vector3f(0,1,0) : new Vector3f(1,0,0);
            Vector3f right = new Vector3f(up).cross(dir).normalize().mul(size);
            Vector3f ru = new Vector3f(dir).cross(right).normalize().mul(size);
            // At 162.5 this is the farthest layer; its blue channel is 10% above red and green, so
            // brightness 0.7 gives (0.7, 0.7, 0.77).
            Vector3f c = new Vector3f(dir).mul(STAR_DIST + 32.5f);     // самые дальние

            // Все туманности одного серо-голубоватого цвета
            vc.addVertex(m, c.x - right.x - ru.x, c.y - right.y - ru.y, c.z - right.z - ru.z)
                    .setUv(0, 0).setColor(dustBright, dustBright, dustBright * 1.1f, 1.0f);
            vc.addVertex(m, c.x - right.x + ru.x, c.y - right.y + ru.y, c.z - right.z + ru.z)
                    .setUv(0, 1).setColor(dustBright, dustBright, dustBright * 1.1f, 1.0f);
            vc.addVertex(m, c.x + right.x + ru.x, c.y + right.y + ru.y, c.z + right.z + ru.z)
                    .setUv(1, 1).setColor(dustBright, dustBright, dustBright * 1.1f, 1.0f);
            vc.addVertex(m, c.x + right.x - ru.x, c.y + right.y - ru.y, c.z + right.z - ru.z)
                    .setUv(1, 0).setColor(dustBright, dustBright, dustBright * 1.1f, 1.0f);
        }

        // Сбрасываем батч звёзд
        bs.endBatch();
    }
    /**
     * Fractional part via floor, so negative inputs wrap up into [0, 1) rather than keeping their
     * sign.
     */
    @Unique private float void$frac(double v) { return (float) (v - Math.floor(v)); }

    /**
     * Returns the unit direction of the centre of the quad drawTex places for the same fraction
     * and tilt; fraction 0 with tilt 0 is straight up.
     */
    @Unique
    private Vector3f void$dir(float fraction, float tilt) {
        Vector3f v = new Vector3f(0, 1, 0);
        v.rotateX((float) Math.toRadians(fraction * 360.0f));
        v.rotateZ((float) Math.toRadians(tilt));
        v.rotateY((float) Math.toRadians(-90.0));
        return v;
    }
}
