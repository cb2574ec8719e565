package net.mcreator.smesharia.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Crystallis fog: around sunrise and sunset the fog thickens and shifts from blue towards
 * a warm colour (orange in the morning, red in the evening). {@link #ECLIPSE} darkens the fog colour.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class CrystallisFogHandler {

    private static final ResourceLocation CRYSTALLIS = ResourceLocation.fromNamespaceAndPath("smesharia", "crystallis");

    public static volatile float ECLIPSE = 0f;
    public static volatile float FOG = 0f;      // 0=soft mist, 1=deep fog bank

    /**
     * Distance between two day fractions on a circle of length 1. For example, 0.95 and 0.05 give
     * 0.1, not 0.9.
     */
    private static float circDist(float a, float b) {
        float d = Math.abs(a - b) % 1f;
        return Math.min(d, 1f - d);
    }

    /** Returns {distance to the nearest sunrise/sunset (0=at it), 1 if the nearest is sunrise else 0}. */
    private static float[] twilight(ClientLevel level) {
        // getTimeOfDay returns a 0..1 fraction. This code treats 0.75 as sunrise and 0.25 as
        // sunset.
        float t = level.getTimeOfDay(1f);
        float dRise = circDist(t, 0.75f);
        float dSet = circDist(t, 0.25f);
        // On a tie the nearest event counts as sunrise, so fog turns orange rather than red.
        return new float[]{Math.min(dRise, dSet), dRise <= dSet ? 1f : 0f};
    }

    @SubscribeEvent
    public static void onFog(net.neoforged.neoforge.client.event.ViewportEvent.RenderFog e) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null || !mc.level.dimension().location().equals(CRYSTALLIS)) return;

        float[] tw = twilight(mc.level);
        float d = tw[0];
        // Twilight ramp: 0=noon, 1=deep dawn/dusk.
        float twi = net.minecraft.util.Mth.clamp(1f - (d / 0.10f), 0f, 1f);
        // Warm/sun pulse: triggered only close to the actual horizon edge.
        float warmK = net.minecraft.util.Mth.clamp(1f - (d / 0.03f), 0f, 1f);
        // Shared fog strength: 0 at noon, ramps up towards dawn/dusk.
        FOG = twi * warmK;

        // Fog distance: blend between normal (noon) and short (during warm moment)
        float targetFar = net.minecraft.util.Mth.lerp(warmK, 45f, 11f);
        // The ramps are ordered so twi (width 0.10) covers warmK (width 0.03). At d=0.05, twi=0.5
        // and warmK=0, so fog moves halfway toward 45/25. At d=0.015, warmK=0.5 and the targets
        // become 28/15.5.
        float targetNear = net.minecraft.util.Mth.lerp(warmK, 25f, 6f);
        // Blending from the event's own value keeps vanilla distances when d is 0.1 or more.
        e.setFarPlaneDistance(net.minecraft.util.Mth.lerp(twi, e.getFarPlaneDistance(), targetFar));
        e.setNearPlaneDistance(net.minecraft.util.Mth.lerp(twi, e.getNearPlaneDistance(), targetNear));
        e.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFogColor e) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc.level == null || !mc.level.dimension().location().equals(CRYSTALLIS)) return;

        float[] tw = twilight(mc.level);
        float d = tw[0];
        // tw[1] is exactly 1 or 0, so 0.5 only splits the two cases.
        boolean morning = tw[1] > 0.5f;

        // These ramps must stay equal to those in onFog, or the colour and the distance drift out
        // of step.
        float twi = net.minecraft.util.Mth.clamp(1f - (d / 0.10f), 0f, 1f);   // 0=normal, 1=full twilight
        float warmK = net.minecraft.util.Mth.clamp(1f - (d / 0.03f), 0f, 1f); // sun pulse

        // Normal mist (noon):       blue
        // Warm sun (dawn/dusk):     orange at morning, red at evening
        float[] blue  = { 0.45f, 0.62f, 1.00f };
        float[] warm  = morning ? new float[]{ 1.00f, 0.66f, 0.28f } : new float[]{ 1.00f, 0.26f, 0.16f };

        // Blend: noon=blue, warm moment=warm color
        float cr = net.minecraft.util.Mth.lerp(warmK, blue[0], warm[0]);
        float cg = net.minecraft.util.Mth.lerp(warmK, blue[1], warm[1]);
        float cb = net.minecraft.util.Mth.lerp(warmK, blue[2], warm[2]);

        // Eclipse darkens the fog colour.
        float dark = 1f - net.minecraft.util.Mth.clamp(ECLIPSE, 0f, 1f) * 0.40f;

        // An ECLIPSE of 1 multiplies all channels by 0.6. Values outside 0..1 are clamped first.
        e.setRed(net.minecraft.util.Mth.lerp(twi, e.getRed(), cr) * dark);
        e.setGreen(net.minecraft.util.Mth.lerp(twi, e.getGreen(), cg) * dark);
        e.setBlue(net.minecraft.util.Mth.lerp(twi, e.getBlue(), cb) * dark);
    }
}
