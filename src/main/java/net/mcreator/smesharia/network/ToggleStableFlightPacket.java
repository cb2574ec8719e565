/*
 * Empty server-bound signal: its arrival is the whole message, and SmeshariaNetwork answers it by
 * toggling stable flight on the sender's chest item.
 */
package net.mcreator.smesharia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToggleStableFlightPacket() implements CustomPacketPayload {
   public static final Type<ToggleStableFlightPacket> TYPE = new Type(ResourceLocation.fromNamespaceAndPath("smesharia", "toggle_stable_flight"));
   /**
    * A unit codec writes no bytes and decodes every packet to this one shared instance.
    */
   public static final StreamCodec<FriendlyByteBuf, ToggleStableFlightPacket> STREAM_CODEC = StreamCodec.unit(new ToggleStableFlightPacket());

   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
