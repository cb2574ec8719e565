// Stand-in for the game's class net.minecraft.network.protocol.game.ServerGamePacketListener, written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener extends net.minecraft.network.PacketListener {
}
