// Stand-in for the game's class net.minecraft.network.PacketListener, written from the mod's calls.
package net.minecraft.network;

/**
 * Empty here; the game's interface declares methods.
 */
public interface PacketListener {
}
