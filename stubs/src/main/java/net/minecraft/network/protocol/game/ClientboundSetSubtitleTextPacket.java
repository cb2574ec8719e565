// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetSubtitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
