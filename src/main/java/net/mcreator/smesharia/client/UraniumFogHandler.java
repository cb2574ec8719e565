package net.mcreator.smesharia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Туман измерения Урановой планеты.
 *
 * Цвет тумана смещается от базового к {@code FOG_R/G/B} по фактору {@code BH_NEAR},
 * а дальняя и ближняя плоскости тумана стягиваются к 128 и 24 блокам по фактору
 * {@code FOG_DENSITY}. Оба фактора сглаживаются кривой smoothstep.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class UraniumFogHandler {
	/** Факторы и цвет тумана, задаются извне. */
	public static volatile float BH_NEAR;
	public static volatile float FOG_DENSITY;
	public static volatile float FOG_R;
	public static volatile float FOG_G;
	public static volatile float FOG_B;

	private static final ResourceLocation UR_DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "uranium_planet");

	private static boolean inUranium() {
		ClientLevel lvl = Minecraft.getInstance().level;
		return lvl != null && lvl.dimension().location().equals(UR_DIM);
	}

	/** Smoothstep curve on the clamped 0..1 range. */
	private static float smooth(float x) {
		x = Mth.clamp(x, 0.0f, 1.0f);
		// Examples: x=0.5 gives 0.5 and x=0.25 gives 0.15625, with zero slope at 0 and at 1.
		return x * x * (3.0f - 2.0f * x);
	}

	/** Базовый цвет тумана в Урановой зоне. */
	private static final float BASE_R = 3f / 255f;
	private static final float BASE_G = 6f / 255f;
	private static final float BASE_B = 13f / 255f;

	@SubscribeEvent
	public static void onFogColor(ViewportEvent.ComputeFogColor event) {
		if (!inUranium())
			return;
		// At bh=0 the fog keeps the base colour; at 1 it becomes one tenth of the FOG_R/G/B
		// values.
		float bh = smooth(Mth.clamp(BH_NEAR, 0.0f, 1f));
		
		// The target colour is FOG_R/G/B scaled by 0.1, so those fields have a tenfold larger
		// range than the colour set.
		event.setRed(Mth.lerp(bh, BASE_R, FOG_R * 0.1f));
		event.setGreen(Mth.lerp(bh, BASE_G, FOG_G * 0.1f));
		event.setBlue(Mth.lerp(bh, BASE_B, FOG_B * 0.1f));
	}

	@SubscribeEvent
	public static void onFog(ViewportEvent.RenderFog event) {
		if (!inUranium())
			return;
		float d = smooth(FOG_DENSITY);
		// Below this threshold the engine's fog distances are left unchanged.
		if (d <= 0.001f)
			return;
		// Видимость стягивается к 24..128 блокам по мере роста плотности.
		event.setFarPlaneDistance(Mth.lerp(d, event.getFarPlaneDistance(), 128.0f));
		event.setNearPlaneDistance(Mth.lerp(d, event.getNearPlaneDistance(), 24f));
		event.setCanceled(true);
	}
}
