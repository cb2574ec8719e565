/*
 * Animates a timed sun flash on the client: onFlash starts a tick countdown, and every client tick
 * derives a sun scale and red amount from it and writes them into the shared DrevonidSkyState
 * fields, calling reset once the countdown is spent.
 */
package net.mcreator.smesharia.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Client-side logic for the Drevonid sky-flash effect.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class SkyFlashClientHandler {

    private static int timer = 0;
    private static int duration = 0;

    public static void onFlash(int ticks) {
        // At least 60 ticks, so the 20-tick grow and the 40-tick shrink meet at 1.5 without a
        // jump.
        duration = Math.max(60, ticks);
        timer = duration;
        DrevonidSkyState.flashActive = true;
    }

    @SubscribeEvent
    public static void onClientTick(net.neoforged.neoforge.client.event.ClientTickEvent.Post event) {
        if (timer <= 0) {
            // The flashActive guard makes reset run once after a flash, not on every idle tick.
            if (DrevonidSkyState.flashActive) DrevonidSkyState.reset();
            return;
        }
        timer--;

        int elapsed = duration - timer;

        // Grow 1.0→1.5 over first 20 ticks, shrink 1.5→1.0 in last 40 ticks
        float growT  = 20f;
        float returnT = 40f;
        float scale;
        if (elapsed <= growT) {
            scale = 1.0f + 0.5f * (elapsed / growT);
        } else if (timer <= returnT) {
            scale = 1.0f + 0.5f * (timer / returnT);
        } else {
            scale = 1.5f;
        }

        DrevonidSkyState.sunScale  = scale;
        // Maps scale 1.0..1.5 onto 0..1; e.g. duration 100 with timer 20 gives scale 1.25 and red
        // 0.5.
        DrevonidSkyState.redAmount = Math.min(1.0f, (scale - 1.0f) / 0.5f);
        DrevonidSkyState.flashActive = true;
    }
}
