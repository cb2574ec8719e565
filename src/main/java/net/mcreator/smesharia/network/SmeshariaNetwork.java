package net.mcreator.smesharia.network;

import net.mcreator.smesharia.client.SkyFlashClientHandler;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaNetwork {
   @SubscribeEvent
   public static void register(RegisterPayloadHandlersEvent event) {
      // Registrar version "1" is separate from the oxygen registrar's "oxy1".
      PayloadRegistrar r = event.registrar("1");
      // Client-bound only; the flash is queued onto the client main thread.
      r.playToClient(SkyFlashPayload.TYPE, SkyFlashPayload.STREAM_CODEC,
              (p, c) -> c.enqueueWork(() -> SkyFlashClientHandler.onFlash(p.ticks()))
      );
   }
}
