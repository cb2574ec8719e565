// Stand-in for the game's class net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/** The pick-block key pressed on a block. */
public record ServerboundPickItemFromBlockPacket(BlockPos pos, boolean includeData) implements Packet<ServerGamePacketListener> {
}
