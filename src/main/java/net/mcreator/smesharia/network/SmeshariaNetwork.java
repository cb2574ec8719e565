/*
 * Registers three payloads under one registrar version string: a client-bound sky flash forwarded
 * to SkyFlashClientHandler, and two server-bound packets handled on the server thread against the
 * sending player. One sends that player to the nanogun shift-click handling, and the other flips
 * the stable-flight flag on whatever stack sits in the chest slot.
 */
package net.mcreator.smesharia.network;

import net.mcreator.smesharia.client.SkyFlashClientHandler;
import net.mcreator.smesharia.init.NanogunHandler;
import net.mcreator.smesharia.init.JetpackHandler;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaNetwork {
   @SubscribeEvent
   public static void register(RegisterPayloadHandlersEvent event) {
      PayloadRegistrar r = event.registrar("1");
      r.playToClient(SkyFlashPayload.TYPE, SkyFlashPayload.STREAM_CODEC,
              (p, c) -> c.enqueueWork(() -> SkyFlashClientHandler.onFlash(p.ticks()))
      );
      // The packet's contents are never read; only the sender taken from the context reaches
      // NanogunHandler.
      r.playToServer(NanogunModePacket.TYPE, NanogunModePacket.STREAM_CODEC, (p, c) -> c.enqueueWork(() -> NanogunHandler.handleShiftClick(c.player())));
      // Server-bound: the client's four jump presses (and its landing) flip the improved jetpack's stable flight.
      r.playToServer(ToggleStableFlightPacket.TYPE, ToggleStableFlightPacket.STREAM_CODEC, (p, c) -> c.enqueueWork(() -> {
         ItemStack chest = c.player().getItemBySlot(EquipmentSlot.CHEST);
         // Reads the flag with a default of false and writes back its negation, so each packet
         // flips it once and two packets in a row cancel out.
         JetpackHandler.setBool(chest, JetpackHandler.K_STABLE, !JetpackHandler.getBool(chest, JetpackHandler.K_STABLE, false));
      }));
   }
}
