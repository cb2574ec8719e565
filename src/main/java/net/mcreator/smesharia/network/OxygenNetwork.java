/*
 * Registers the client-bound oxygen status payload under its own registrar version string,
 * separate from the one in SmeshariaNetwork, and hands each received value to
 * OxygenHudHandler.onStatus on the client's main thread through enqueueWork.
 */
package net.mcreator.smesharia.network;

import net.mcreator.smesharia.client.OxygenHudHandler;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "smesharia")
public class OxygenNetwork {
   @SubscribeEvent
   public static void register(RegisterPayloadHandlersEvent event) {
      PayloadRegistrar r = event.registrar("oxy1");
      r.playToClient(OxygenStatusPayload.TYPE, OxygenStatusPayload.STREAM_CODEC,
              (p, c) -> c.enqueueWork(() -> OxygenHudHandler.onStatus(p.graceLeft()))
      );
   }
}
