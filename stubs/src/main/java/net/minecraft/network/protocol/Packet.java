// Stand-in for the game's class net.minecraft.network.protocol.Packet, written from the mod's calls.
package net.minecraft.network.protocol;

/** A packet of the stand-in: a plain value; connections record the packets sent. */
public interface Packet<T extends net.minecraft.network.PacketListener> {
	/**
	 * Does nothing in this stub, unlike the game, where each packet passes itself to its listener.
	 */
	default void handle(T listener) {
	}
}
