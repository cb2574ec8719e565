// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundLevelEventPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/**
 * The position is kept as given; the game's packet stores an immutable copy.
 */
public record ClientboundLevelEventPacket(int type, BlockPos pos, int data, boolean globalEvent) implements Packet<ClientGamePacketListener> {
	public int getType() {
		return type;
	}

	public BlockPos getPos() {
		return pos;
	}

	public int getData() {
		return data;
	}

	public boolean isGlobalEvent() {
		return globalEvent;
	}
}
