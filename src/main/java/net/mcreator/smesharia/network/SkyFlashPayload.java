/*
 * Client-bound payload carrying a tick count that SmeshariaNetwork hands to
 * SkyFlashClientHandler.onFlash on the client thread.
 */
package net.mcreator.smesharia.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SkyFlashPayload(int ticks) implements CustomPacketPayload {
   public static final Type<SkyFlashPayload> TYPE = new Type(ResourceLocation.fromNamespaceAndPath("smesharia", "sky_flash"));
   /**
    * VAR_INT writes small non-negative counts in fewer bytes, and the codec is typed to
    * RegistryFriendlyByteBuf, so it needs a registry-aware buffer.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, SkyFlashPayload> STREAM_CODEC = StreamCodec.composite(
           ByteBufCodecs.VAR_INT, SkyFlashPayload::ticks, SkyFlashPayload::new
   );

   public Type<? extends CustomPacketPayload> type() {
      return TYPE;
   }
}
