/*
 * Client-only fog override for the smesharia:centra_alphara dimension. The two handlers each check
 * the current client level's dimension on their own. When it matches, one sets fixed fog distances
 * and the other sets a fixed fog colour. Both do nothing while no level is loaded. The public
 * volatile sky and fog fields are shared static state. The colour handler reads the FOG values on
 * every call, so a change takes effect on the next fog-colour event.
 */
package net.mcreator.smesharia.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class CentraAlpharaFogHandler {

    private static final ResourceLocation DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");

    // Sky colour override
    public static volatile float SKY_R = 0.69f, SKY_G = 0.314f, SKY_B = 0.094f, SKY_BLEND = 1f;

    // Fog colour — dark orange/sand tone
    public static volatile float FOG_R = 0.25882354f, FOG_G = 0.15294118f, FOG_B = 0.08627451f;

    // Fog distances: the mist starts close to the player and closes in at a short range,
    // making the dimension feel heavy.
    private static final float FOG_NEAR = 5.6f;
    private static final float FOG_FAR  = 52f;

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        if (!level.dimension().location().equals(DIM)) return;

        // These are fixed distances, not blended with the incoming values, so vanilla fog settings
        // such as render distance have no effect in this dimension.
        event.setNearPlaneDistance(FOG_NEAR);
        event.setFarPlaneDistance(FOG_FAR);
        // The event is cancelled so that the near and far distances set above are the ones used.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        if (!level.dimension().location().equals(DIM)) return;

        // The computed colour is replaced outright, so weather and time of day no longer tint the
        // fog here.
        event.setRed(FOG_R);
        event.setGreen(FOG_G);
        event.setBlue(FOG_B);
    }
}
