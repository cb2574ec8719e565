/*
 * Client-only fog override for the mod's forest and river biomes, run from two viewport events
 * that share cached samples and smoothing state. Each handler first refreshes the cached biome
 * codes of 17 points around the camera, then averages per-point targets: matching points
 * contribute an anchor blended by time of day, other points contribute the vanilla value carried
 * by the event. The current value eases toward that average, with separate timestamps for distance
 * and color. Once no sample matches and the eased value is close to vanilla, the handler snaps to
 * vanilla and stops changing the event.
 */
package net.mcreator.smesharia.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * In Junglya forest and river/lake biomes: overrides fog color and fog distances.
 * Biome detection: xz-disk sample around the camera (center, r=5, r=10).
 * Blending: exponential, frame-rate independent — smooth biome transitions.
 * Fog color and distance: per-biome lerp between day/night anchors.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class JunglyaFogHandler {
	/**
	 * Compared against each sample's biome registry key; a biome without a key counts as neither.
	 */
	private static final ResourceLocation FOREST = ResourceLocation.fromNamespaceAndPath("smesharia", "junglyaforest");
	private static final ResourceLocation RIVERS = ResourceLocation.fromNamespaceAndPath("smesharia", "junglyariversandlakes");

	// Day anchors.
	private static final float RIVER_R_DAY = 0x6B / 255f;
	private static final float RIVER_G_DAY = 0xB0 / 255f;
	private static final float RIVER_B_DAY = 0xD6 / 255f;

	private static final float FOREST_R_DAY = 0x45 / 255f;
	private static final float FOREST_G_DAY = 0x88 / 255f;
	private static final float FOREST_B_DAY = 0xC9 / 255f;

	// Night anchors.
	private static final float RIVER_R_NIGHT = 0x06 / 255f;
	private static final float RIVER_G_NIGHT = 0x0F / 255f;
	private static final float RIVER_B_NIGHT = 0x1E / 255f;

	private static final float FOREST_R_NIGHT = 0x0D / 255f;
	private static final float FOREST_G_NIGHT = 0x1B / 255f;
	private static final float FOREST_B_NIGHT = 0x33 / 255f;

	// River: compressed fog window.
	private static final float RIVER_NEAR_DAY   =   8.0f;
	private static final float RIVER_FAR_DAY    = 160.0f;
	// Forest: wider fog window.
	private static final float FOREST_NEAR_DAY  =  20.0f;
	private static final float FOREST_FAR_DAY   = 180.0f;
	// River night: pull walls almost against the player.
	private static final float RIVER_NEAR_NIGHT =   4.0f;
	private static final float RIVER_FAR_NIGHT  =  60.0f;
	// Forest night: denser fog.
	private static final float FOREST_NEAR_NIGHT =   8.0f;
	private static final float FOREST_FAR_NIGHT  = 80.0f;

	// Exponential smoothing time-constant (seconds). 1.0 ⇒ ≈63% blend in 1s, ≈95% in 3s.
	private static final float TAU = 1.0f;

	// Smoothed color + fog state (persists across frames).
	private static float curR = Float.NaN, curG, curB;
	/**
	 * NaN in curNear (and in curR above) marks unset state, so the first event adopts its target
	 * outright instead of easing in from zero; the companion fields are always written together
	 * with them.
	 */
	private static float curNear = Float.NaN, curFar;
	/**
	 * Each event keeps its own timestamp so it measures its own interval; 0 means there was no
	 * previous call.
	 */
	private static long lastColorNanos = 0L, lastFogNanos = 0L;

	// Cached biome codes for the fixed sample offsets (updated when the camera block changes).
	// 0=other, 1=forest, 2=river.
	private static final int[][] SAMPLE_OFFSETS;
	private static final int[] SAMPLE_CODES;
	/**
	 * The MIN_VALUE start guarantees that the first call samples.
	 */
	private static int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE, lastZ = Integer.MIN_VALUE;

	static {
		// Dense xz-disk: center + radii 5 and 10 at 45° steps (17 samples).
		java.util.List<int[]> list = new java.util.ArrayList<>();
		list.add(new int[]{0, 0});
		for (int r : new int[]{5, 10}) {
			for (int d = 0; d < 8; d++) {
				double a = 2 * Math.PI * d / 8;
				// Offsets are rounded to whole blocks: at 45°, radius 5 gives (4, 4) because
				// 5*cos45 ≈ 3.54 rounds to 4, and radius 10 gives (7, 7).
				list.add(new int[]{(int) Math.round(r * Math.cos(a)), (int) Math.round(r * Math.sin(a))});
			}
		}
		SAMPLE_OFFSETS = list.toArray(new int[0][]);
		// Indexed in parallel with SAMPLE_OFFSETS.
		SAMPLE_CODES = new int[SAMPLE_OFFSETS.length];
	}

	// 0 = day, 1 = night; linearly blends dusk/dawn windows.
	private static float nightFactor(ClientLevel level) {
		// E.g. t = 12500 gives 0.5 on the way into night, 22500 gives 0.5 on the way out, and
		// 23000..23999 counts as day again.
		long t = level.getDayTime() % 24000L;
		if (t < 12000L) return 0f;          // day (sunrise + noon + sunset)
		if (t < 13000L) return (t - 12000L) / 1000f; // sunset → dusk
		if (t < 22000L) return 1f;          // night
		if (t < 23000L) return 1f - (t - 22000L) / 1000f; // dawn → sunrise
		return 0f;
	}

	/**
	 * Each call allocates a new array; onFogColor calls it once per river sample.
	 */
	private static float[] riverColor(float night) {
		return new float[] {
			Mth.lerp(night, RIVER_R_DAY, RIVER_R_NIGHT),
			Mth.lerp(night, RIVER_G_DAY, RIVER_G_NIGHT),
			Mth.lerp(night, RIVER_B_DAY, RIVER_B_NIGHT)
		};
	}

	private static float[] forestColor(float night) {
		return new float[] {
			Mth.lerp(night, FOREST_R_DAY, FOREST_R_NIGHT),
			Mth.lerp(night, FOREST_G_DAY, FOREST_G_NIGHT),
			Mth.lerp(night, FOREST_B_DAY, FOREST_B_NIGHT)
		};
	}

	private static float[] riverFog(float night) {
		return new float[] {
			Mth.lerp(night, RIVER_NEAR_DAY,  RIVER_NEAR_NIGHT),
			Mth.lerp(night, RIVER_FAR_DAY,   RIVER_FAR_NIGHT)
		};
	}

	private static float[] forestFog(float night) {
		return new float[] {
			Mth.lerp(night, FOREST_NEAR_DAY, FOREST_NEAR_NIGHT),
			Mth.lerp(night, FOREST_FAR_DAY,  FOREST_FAR_NIGHT)
		};
	}

	// Refresh cached biome codes when the camera moves to a new block.
	private static void updateSamples(ClientLevel level, BlockPos center) {
		// Only the camera's block position is compared, so movement within one block reuses the
		// cached codes; every sample uses the camera's own y.
		if (center.getX() == lastX && center.getY() == lastY && center.getZ() == lastZ) return;
		lastX = center.getX(); lastY = center.getY(); lastZ = center.getZ();
		BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
		for (int i = 0; i < SAMPLE_OFFSETS.length; i++) {
			int[] off = SAMPLE_OFFSETS[i];
			mp.set(center.getX() + off[0], center.getY(), center.getZ() + off[1]);
			Holder<Biome> h = level.getBiome(mp);
			// Resolves the biome's registry key; a holder without one yields null, which matches
			// neither constant and maps to 0.
			ResourceLocation rl = h.unwrapKey().map(k -> k.location()).orElse(null);
			SAMPLE_CODES[i] = FOREST.equals(rl) ? 1 : RIVERS.equals(rl) ? 2 : 0;
		}
	}

	// Frame-rate-independent blend factor: 1 − exp(−dt/τ), dt clamped to 0.25s so spikes don't jump.
	private static float factor(boolean color) {
		long now = System.nanoTime();
		long last = color ? lastColorNanos : lastFogNanos;
		// With no previous call, dt starts at 1 s and is then capped at 0.25 s. At 60 fps, dt ≈
		// 0.0167 s gives f ≈ 0.0165; the cap limits f to about 0.221.
		float dt = last == 0L ? 1f : (now - last) / 1_000_000_000f;
		if (color) lastColorNanos = now; else lastFogNanos = now;
		if (dt > 0.25f) dt = 0.25f;
		return 1f - (float) Math.exp(-dt / TAU);
	}

	@SubscribeEvent
	public static void onFog(ViewportEvent.RenderFog event) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		Entity cam = mc.cameraEntity;
		if (level == null || cam == null) return;
		updateSamples(level, cam.blockPosition());
		float night = nightFactor(level);
		// Vanilla distances fill in for non-matching samples, so e.g. 9 forest points and 8 other
		// points give a target weighted 9/17 toward forest fog.
		float bn = event.getNearPlaneDistance();
		float bf = event.getFarPlaneDistance();
		// Average per-sample target fog; river/forest blocks contribute biome anchors.
		float tn = 0f, tf = 0f;
		boolean any = false;
		for (int code : SAMPLE_CODES) {
			if (code == 1) { float[] ff = forestFog(night); tn += ff[0]; tf += ff[1]; any = true; }
			else if (code == 2) { float[] rf = riverFog(night); tn += rf[0]; tf += rf[1]; any = true; }
			else { tn += bn; tf += bf; }
		}
		tn /= SAMPLE_CODES.length;
		tf /= SAMPLE_CODES.length;

		float f = factor(false);
		// The first frame jumps straight to the target; after that, each event moves curNear and
		// curFar a fraction f of the remaining gap.
		if (Float.isNaN(curNear)) { curNear = tn; curFar = tf; }
		else {
			curNear += (tn - curNear) * f;
			curFar  += (tf - curFar)  * f;
		}

		// With no sample in either biome and both distances within half a block of vanilla, the
		// state snaps to vanilla and the event is left untouched, so vanilla fog returns without a
		// visible jump.
		if (!any && Math.abs(curNear - bn) < 0.5f && Math.abs(curFar - bf) < 0.5f) {
			curNear = bn; curFar = bf;
			return;
		}
		event.setNearPlaneDistance(curNear);
		event.setFarPlaneDistance(curFar);
		// Cancelling RenderFog is what makes the engine apply the distances set here.
		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onFogColor(ViewportEvent.ComputeFogColor event) {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		Entity cam = mc.cameraEntity;
		if (level == null || cam == null) return;
		updateSamples(level, cam.blockPosition());
		float night = nightFactor(level);
		// The event carries this frame's vanilla fog color, used for non-matching samples and as
		// the hand-off target.
		float br = event.getRed(), bg = event.getGreen(), bb = event.getBlue();

		float tr = 0f, tg = 0f, tb = 0f;
		boolean any = false;
		for (int code : SAMPLE_CODES) {
			if (code == 1) { float[] fc = forestColor(night); tr += fc[0]; tg += fc[1]; tb += fc[2]; any = true; }
			else if (code == 2) { float[] rc = riverColor(night); tr += rc[0]; tg += rc[1]; tb += rc[2]; any = true; }
			else { tr += br; tg += bg; tb += bb; }
		}
		tr /= SAMPLE_CODES.length;
		tg /= SAMPLE_CODES.length;
		tb /= SAMPLE_CODES.length;

		float f = factor(true);
		if (Float.isNaN(curR)) { curR = tr; curG = tg; curB = tb; }
		else {
			curR += (tr - curR) * f;
			curG += (tg - curG) * f;
			curB += (tb - curB) * f;
		}

		// Same hand-off as onFog, with a tolerance of 0.004, about one step of an 8-bit channel
		// (1/255).
		if (!any && Math.abs(curR - br) < 0.004f && Math.abs(curG - bg) < 0.004f && Math.abs(curB - bb) < 0.004f) {
			curR = br; curG = bg; curB = bb;
			return;
		}
		event.setRed(curR);
		event.setGreen(curG);
		event.setBlue(curB);
	}
}
