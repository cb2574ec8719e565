// Stand-in for the game's class net.minecraft.client.renderer.chunk.ChunkSectionLayer, written from the mod's calls.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
	SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE
}
