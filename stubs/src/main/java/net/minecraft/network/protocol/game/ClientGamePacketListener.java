// Stand-in for the game's class net.minecraft.network.protocol.game.ClientGamePacketListener, written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
}
