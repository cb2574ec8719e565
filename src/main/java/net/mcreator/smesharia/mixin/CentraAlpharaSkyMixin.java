package net.mcreator.smesharia.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.Function;

import net.mcreator.smesharia.client.CentraAlpharaFogHandler;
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

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Собственное небо измерения Centra Alphara:
 *  • солнце и луна с окраской вершин в зависимости от времени суток;
 *  • цвета неба и тумана (день/ночь/рассвет/закат) передаются в CentraAlpharaFogHandler.
 * При активном шейдерпаке Iris не вмешивается.
 */
@Mixin(SkyRenderer.class)
public class CentraAlpharaSkyMixin {

	@Unique private static final ResourceLocation DIMENSION =
			ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");

	@Unique private static final ResourceLocation SUN_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("minecraft", "textures/environment/sun.png");
	@Unique private static final ResourceLocation MOON_TEXTURE =
			ResourceLocation.fromNamespaceAndPath("minecraft", "textures/environment/moon_phases.png");

	@Unique private static final float DISTANCE = 100.0F;
	@Unique private static final float SUN_HALF_SIZE = 19.125F;

	// --- цвет вуали ---
	@Unique private static final float VEIL_R = 0.25882354F, VEIL_G = 0.15294118F, VEIL_B = 0.08627451F;

	// --- палитра неба ---
	@Unique private static final float[] SKY_DAY     = {0.690F, 0.314F, 0.094F}; // тёплый янтарь
	@Unique private static final float[] SKY_NIGHT   = {0.118F, 0.047F, 0.024F}; // тёмно-коричневый
	@Unique private static final float[] SKY_MORNING = {0.941F, 0.616F, 0.412F}; // тёплый персик
	@Unique private static final float[] SKY_EVENING = {0.031F, 0.051F, 0.122F}; // глубокий индиго
	// --- туман горизонта ---
	@Unique private static final float[] FOG_DAY     = {0.25882354F, 0.15294118F, 0.08627451F};
	@Unique private static final float[] FOG_MORNING = {0.949F, 0.510F, 0.239F};
	@Unique private static final float[] FOG_EVENING = {0.082F, 0.118F, 0.239F};

	@Unique
	private static boolean irisActive() {
		try {
			Object api = Class.forName("net.irisshaders.iris.api.v0.IrisApi").getMethod("getInstance").invoke(null);
			return (boolean) api.getClass().getMethod("isShaderPackInUse").invoke(api);
		} catch (Exception ignored) {
			return false;
		}
	}

	// Тип рендера для небесных тел с управлением яркостью вершин
	@Unique
	private static final Function<ResourceLocation, RenderType> CELESTIAL_TYPE = Util.memoize(tex ->
			RenderType.create("centra_alphara_celestial", 1536, false, false,
					RenderPipelines.CELESTIAL,
					RenderType.CompositeState.builder()
							.setTextureState(new RenderStateShard.TextureStateShard(tex, false))
							.createCompositeState(false)));

	// Тип рендера для полупрозрачной вуали
	@Unique
	private static final RenderType VEIL_TYPE = RenderType.create("centra_alphara_veil", 1536, false, true,
			RenderPipelines.STARS,
			RenderType.CompositeState.builder().createCompositeState(false));

	@Inject(method = "renderSunMoonAndStars", at = @At("HEAD"), cancellable = true)
	private void renderSky(CallbackInfo ci, @Local(argsOnly = true) PoseStack pose) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (level == null) return;
		if (!level.dimension().location().equals(DIMENSION)) return;
		if (irisActive()) return; // под шейдерами оригинальное небо Iris обработает сам

		// From here the vanilla sun, moon and stars are never drawn in this dimension; every exit
		// above leaves vanilla rendering untouched.
		ci.cancel();

		float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		// getTimeOfDay depends on the partial tick, so the sky moves smoothly between game ticks
		// instead of stepping once per tick.
		float t = level.getTimeOfDay(partial); // 0 = полдень, 0.5 = полночь

		// Солнце — по ванильной дуге, без наклона.
		Vector3f sunDir = direction(t, 0.0F);
		// Clamping keeps asin defined when float rounding pushes y a hair past ±1; sunElev is in
		// degrees, -90..90.
		float sunElev = (float) Math.toDegrees(Math.asin(Mth.clamp(sunDir.y, -1F, 1F)));

		// Рассвет / закат: солнце вблизи горизонта в переходе день↔ночь. Утро/вечер
		// различаем по движению: dy >= 0 — солнце поднимается (рассвет),
		// иначе заходит (закат).
		Vector3f sunNext = direction(t + 0.0015F, 0.0F);
		// Comparing with a point a little later on the arc tells rising from setting, since
		// elevation alone is the same at dawn and dusk.
		boolean rising = sunNext.y >= sunDir.y;
		float twiWidth = rising ? 9F : 13.5F;
		float twiEarly = rising ? 0F : 4F; // закатная окраска начинается раньше рассветной
		// dayFac ramps from 0 at -8° to 1 at +8°, e.g. elevation 0° gives 0.5, an even mix of
		// night and day colours.
		float dayFac = Mth.clamp((sunElev + 8F) / 16F, 0F, 1F);
		// Twilight peaks near the horizon: rising, -4.5° gives 1 - 4.5/9 = 0.5; setting, the first
		// 4° stay at 1, so 8.5° gives 1 - 4.5/13.5 ≈ 0.67.
		float twiFac = Mth.clamp(1F - (Math.abs(sunElev) - twiEarly) / twiWidth, 0F, 1F);

		// Небо. На восходе берём рассветный тон, на закате — вечерний.
		float[] skyTwi = rising ? SKY_MORNING : SKY_EVENING;
		float[] sky = lerpTriple(SKY_NIGHT, SKY_DAY, dayFac);
		// Twilight is blended over the day/night result, so near the horizon it wins over both.
		sky = lerpTriple(sky, skyTwi, twiFac);
		CentraAlpharaFogHandler.SKY_R = sky[0];
		CentraAlpharaFogHandler.SKY_G = sky[1];
		CentraAlpharaFogHandler.SKY_B = sky[2];
		// Twilight adds up to 0.4 extra weight, so the blend stays noticeable at dusk even while
		// dayFac is already low.
		CentraAlpharaFogHandler.SKY_BLEND = Mth.clamp(dayFac + twiFac * 0.4F, 0F, 1F);

		// Туман горизонта — подмешиваем цвет рассвета/заката.
		float[] fogTwi = rising ? FOG_MORNING : FOG_EVENING;
		float[] fog = lerpTriple(FOG_DAY, fogTwi, twiFac);
		CentraAlpharaFogHandler.FOG_R = fog[0];
		CentraAlpharaFogHandler.FOG_G = fog[1];
		CentraAlpharaFogHandler.FOG_B = fog[2];

		MultiBufferSource.BufferSource bs = mc.renderBuffers().bufferSource();
		// Flushing first keeps earlier batched geometry from being drawn with or after the
		// celestial quads.
		bs.endBatch(); // сбрасываем накопленное перед отрисовкой солнца и луны

		// --- Солнце: в сумерках краснеет, ниже горизонта гаснет. Цвет задаётся через
		// вершины (CELESTIAL перемножает вершинный цвет с текстурой).
		float sunBright = Mth.clamp((sunElev + 10F) / 20F, 0.15F, 1F);
		// Red stays at sunBright, so lowering green and blue makes the sun redder as twiFac grows.
		float sg = Mth.lerp(twiFac, 0.90F, 0.70F); // зелёный: день → сумерки
		float sb = Mth.lerp(twiFac, 0.75F, 0.35F); // синий: день → сумерки
		drawTexture(pose, bs, SUN_TEXTURE, t, 0F, SUN_HALF_SIZE,
				sunBright, sg * sunBright, sb * sunBright, 1F);

		// --- Луна — напротив солнца, тёплого оттенка, ярче всего ночью.
		float moonBright = Mth.clamp((-sunElev + 10F) / 20F, 0.15F, 1F);
		// Brightness never drops below 0.15, so the moon and sun remain faintly visible on the
		// wrong side of the horizon.
		float mr = 1.0F * moonBright;
		float mg = 0.82F * moonBright;
		float mb = 0.65F * moonBright;
		// Offsetting the fraction by half a turn puts the moon exactly opposite the sun.
		drawTexture(pose, bs, MOON_TEXTURE, t + 0.5F, 0F, SUN_HALF_SIZE * 0.65F,
				mr, mg, mb, 0.85F);
		bs.endBatch();
	}

	/**
	 * Полупрозрачная вуаль на сфере купола из колец четырёхугольников: от горизонта (0°)
	 * до высоты 65°. Каждое кольцо одного цвета по всему периметру; альфа максимальна
	 * у горизонта и плавно спадает к верхнему краю.
	 */
	@Unique
	private void drawVeil(PoseStack pose, MultiBufferSource.BufferSource bs) {
		// The veil is not called from renderSky; these counts set its cost at 24 × 10 quads.
		final int SEGS = 24; // сегментов по периметру (горизонтали)
		final int RINGS = 10; // колец от 0° до MAX_ELEV
		final float MAX_ELEV = 65F; // высота над горизонтом (горизонт = 0°)
		final float R = DISTANCE;

		var vc = bs.getBuffer(VEIL_TYPE);
		Matrix4f m = pose.last().pose();

		for (int ring = 0; ring < RINGS; ring++) {
			float elevLo = ring * MAX_ELEV / RINGS;
			float elevHi = (ring + 1) * MAX_ELEV / RINGS;
			// Альфа у горизонта (elev=0) — макс, к краю (elev=MAX_ELEV) — 0.
			float alphaLo = (1F - elevLo / MAX_ELEV) * 0.72F;
			float alphaHi = (1F - elevHi / MAX_ELEV) * 0.72F;

			// косинус/синус высоты над горизонтом
			float cosLo = (float) Math.cos(Math.toRadians(elevLo));
			float sinLo = (float) Math.sin(Math.toRadians(elevLo));
			float cosHi = (float) Math.cos(Math.toRadians(elevHi));
			float sinHi = (float) Math.sin(Math.toRadians(elevHi));

			for (int seg = 0; seg < SEGS; seg++) {
				float phi0 = (float) (2 * Math.PI * seg / SEGS);
				float phi1 = (float) (2 * Math.PI * (seg + 1) / SEGS);
				float cp0 = (float) Math.cos(phi0), sp0 = (float) Math.sin(phi0);
				float cp1 = (float) Math.cos(phi1), sp1 = (float) Math.sin(phi1);

				// 4 вершины квада ring×[phi0,phi1]
				float x0lo = R * cosLo * cp0, z0lo = R * cosLo * sp0, y0lo = R * sinLo;
				float x1lo = R * cosLo * cp1, z1lo = R * cosLo * sp1;
				float x0hi = R * cosHi * cp0, z0hi = R * cosHi * sp0, y0hi = R * sinHi;
				float x1hi = R * cosHi * cp1, z1hi = R * cosHi * sp1;

				vc.addVertex(m, x0lo, y0lo, z0lo).setColor(VEIL_R, VEIL_G, VEIL_B, alphaLo);
				vc.addVertex(m, x1lo, y0lo, z1lo).setColor(VEIL_R, VEIL_G, VEIL_B, alphaLo);
				vc.addVertex(m, x1hi, y0hi, z1hi).setColor(VEIL_R, VEIL_G, VEIL_B, alphaHi);
				vc.addVertex(m, x0hi, y0hi, z0hi).setColor(VEIL_R, VEIL_G, VEIL_B, alphaHi);
			}
		}
		bs.endBatch(VEIL_TYPE);
	}

	// Рисует текстуру небесного тела; r,g,b,a — множитель вершинного цвета
	@Unique
	private void drawTexture(PoseStack pose, MultiBufferSource.BufferSource bs,
							 ResourceLocation tex, float fraction, float tilt, float half,
							 float r, float g, float b, float a) {
		// Alpha is clamped before the skip test, so any value at or below zero hides the body.
		a = Mth.clamp(a, 0F, 1F);
		if (a <= 0.001F) return; // невидимые тела не рисуем

		pose.pushPose();
		// The rotation order matches direction(), so the quad sits where sunDir points and the
		// twilight maths agrees with what is drawn.
		pose.mulPose(Axis.YP.rotationDegrees(-90F));
		pose.mulPose(Axis.ZP.rotationDegrees(tilt));
		pose.mulPose(Axis.XP.rotationDegrees(fraction * 360F));
		Matrix4f m = pose.last().pose();

		var vc = bs.getBuffer(CELESTIAL_TYPE.apply(tex));
		float u0 = 0F, v0 = 0F, u1 = 1F, v1 = 1F;
		if (tex.equals(MOON_TEXTURE)) { // атлас фаз луны 4×2 — берём одну ячейку
			int phase = Minecraft.getInstance().level.getMoonPhase();
			u0 = (phase % 4) / 4F;
			v0 = (phase / 4 % 2) / 2F;
			u1 = u0 + 0.25F;
			v1 = v0 + 0.5F;
		}
		// The quad lies in the plane y = DISTANCE before rotation, facing the camera at the
		// origin.
		vc.addVertex(m, -half, DISTANCE, -half).setUv(u0, v0).setColor(r, g, b, a);
		vc.addVertex(m, half, DISTANCE, -half).setUv(u1, v0).setColor(r, g, b, a);
		vc.addVertex(m, half, DISTANCE, half).setUv(u1, v1).setColor(r, g, b, a);
		vc.addVertex(m, -half, DISTANCE, half).setUv(u0, v1).setColor(r, g, b, a);

		// Each body flushes on its own because every texture has its own memoized render type.
		bs.endBatch();
		pose.popPose();
	}

	@Unique
	private Vector3f direction(float fraction, float tilt) {
		Vector3f v = new Vector3f(0F, 1F, 0F);
		// Rotations are applied in reverse of drawTexture's pose order, since pose rotations act
		// on the vertex last-first.
		v.rotateX((float) Math.toRadians(fraction * 360F));
		v.rotateZ((float) Math.toRadians(tilt));
		v.rotateY((float) Math.toRadians(-90D));
		return v;
	}

	@Unique
	private float[] lerpTriple(float[] a, float[] b, float k) {
		// Clamping keeps the result between the two colours even if k is outside 0..1.
		k = Mth.clamp(k, 0F, 1F);
		return new float[] {Mth.lerp(k, a[0], b[0]), Mth.lerp(k, a[1], b[1]), Mth.lerp(k, a[2], b[2])};
	}
}
