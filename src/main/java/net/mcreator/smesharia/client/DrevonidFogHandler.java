/*
 * Client fog handling for smesharia:drevonid, driven by the public volatile SKY_*, DARK and FOG
 * fields, which this class reads but never writes. The colour handler first blends the incoming
 * fog colour toward the SKY colour and then toward brown. The distance handler interpolates fixed
 * ranges by FOG. With every field at 0, the colour is left as computed, and the fog uses far 160
 * and near 32.
 */
package net.mcreator.smesharia.client;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class DrevonidFogHandler {

    private static final ResourceLocation DREVONID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid");

    public static volatile float SKY_BLEND = 0f, SKY_R = 0f, SKY_G = 0f, SKY_B = 0f;
    public static volatile float DARK = 0f;
    public static volatile float FOG = 0f;  // 0=no overlay, 1=full overlay

    private static boolean inDim() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.client.multiplayer.ClientLevel l = mc.level;
        return l != null && l.dimension().location().equals(DREVONID);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        if (!inDim()) return;
        float r = e.getRed(), g = e.getGreen(), b = e.getBlue();
        // Clamping keeps a value outside 0..1 from pushing the lerp past either colour.
        float blend = Mth.clamp(SKY_BLEND, 0f, 1f);
        if (blend > 0) {
            r = Mth.lerp(blend, r, SKY_R);
            g = Mth.lerp(blend, g, SKY_G);
            b = Mth.lerp(blend, b, SKY_B);
        }

        // Darkening toward brown.
        float d = Mth.clamp(DARK, 0f, 1f);
        // Darkening runs after the sky blend, so DARK = 1 gives pure brown whatever SKY_BLEND is.
        // For example, DARK 0.5 turns r = 0.5 into 0.33.
        if (d > 0f) {
            float[] brown = { 0.16f, 0.09f, 0.04f };
            r = Mth.lerp(d, r, brown[0]);
            g = Mth.lerp(d, g, brown[1]);
            b = Mth.lerp(d, b, brown[2]);
        }
        e.setRed(r); e.setGreen(g); e.setBlue(b);
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog e) {
        if (!inDim()) return;
        float twi = Mth.clamp(FOG, 0f, 1f);
        // FOG 0.5 gives far 125 and near 24. FOG 1 gives far 90 and near 16.
        e.setFarPlaneDistance(Mth.lerp(twi, 160f, 90f));
        e.setNearPlaneDistance(Mth.lerp(twi, 32f, 16f));
        // The event is cancelled so that these distances are the ones applied.
        e.setCanceled(true);
    }
}
