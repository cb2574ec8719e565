// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

/**
 * Holds the chunk itself; the game's packet copies the chunk and light data when it is built.
 */
public record ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine lightEngine, BitSet skyChangedLightSectionFilter,
		BitSet blockChangedLightSectionFilter) implements Packet<ClientGamePacketListener> {
}
