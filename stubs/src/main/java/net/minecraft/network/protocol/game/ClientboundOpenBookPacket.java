// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundOpenBookPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public record ClientboundOpenBookPacket(InteractionHand hand) implements Packet<ClientGamePacketListener> {
	public InteractionHand getHand() {
		return hand;
	}
}
