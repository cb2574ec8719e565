/*
 * Carries one int from CentraAlpharaOxygenHandler to the client: -1 when the oxygen state is
 * cleared, 0 on each attack tick, and 1 to 100 as a countdown to the next attack.
 */
package net.mcreator.smesharia.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OxygenStatusPayload(int graceLeft) implements CustomPacketPayload {
   public static final Type<OxygenStatusPayload> TYPE = new Type(ResourceLocation.fromNamespaceAndPath("smesharia", "oxygen_status"));
   /**
    * A fixed four-byte INT is used, so negative values such as -1 cost no more than positive ones.
    */
   public static final StreamCodec<ByteBuf, OxygenStatusPayload> STREAM_CODEC = StreamCodec.composite(
           ByteBufCodecs.INT, OxygenStatusPayload::graceLeft, OxygenStatusPayload::new
   );

   public Type<OxygenStatusPayload> type() {
      return TYPE;
   }
}
