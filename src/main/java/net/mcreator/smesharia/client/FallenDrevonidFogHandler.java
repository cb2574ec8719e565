/*
 * Sets fixed client fog distances, near 30 and far 85, while the loaded level is
 * smesharia:fallen_drevonid. The fog colour is left untouched, and nothing happens when no level
 * is loaded.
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
public class FallenDrevonidFogHandler {

    /**
     * The dimension the teleporters reach, smesharia:fallen_drevonid.
     */
    private static final ResourceLocation FALLEN_DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid");

    @SubscribeEvent
    public static void onFog(ViewportEvent.RenderFog event) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        if (!level.dimension().location().equals(FALLEN_DIM)) return;

        event.setNearPlaneDistance(30f);
        event.setFarPlaneDistance(85f);
        // Cancelling the event is what makes the distances set above take effect.
        event.setCanceled(true);
    }
}
