/*
 * Payload with no fields: StreamCodec.unit writes no bytes and decodes to one shared instance, so
 * the packet's arrival is the whole message.
 */
package net.mcreator.smesharia.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NanogunModePacket() implements CustomPacketPayload {
   public static final Type<NanogunModePacket> TYPE = new Type(ResourceLocation.fromNamespaceAndPath("smesharia", "nanogun_mode"));
   public static final StreamCodec<FriendlyByteBuf, NanogunModePacket> STREAM_CODEC = StreamCodec.unit(new NanogunModePacket());

   /**
    * Returns TYPE, the id nanogun_mode in the smesharia namespace.
    */
   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
