// Stand-in for the game's class net.minecraft.client.renderer.ItemBlockRenderTypes, written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Keeps the layer chosen per block and fluid. */
public class ItemBlockRenderTypes {
	/**
	 * These start empty, unlike the game's maps, which hold its own blocks, so any unset block or
	 * fluid reads SOLID.
	 */
	public static final Map<Block, ChunkSectionLayer> BLOCK_LAYERS = new HashMap<>();
	public static final Map<Fluid, ChunkSectionLayer> FLUID_LAYERS = new HashMap<>();

	public static void setRenderLayer(Block block, ChunkSectionLayer layer) {
		BLOCK_LAYERS.put(block, layer);
	}

	public static void setRenderLayer(Fluid fluid, ChunkSectionLayer layer) {
		FLUID_LAYERS.put(fluid, layer);
	}

	public static ChunkSectionLayer getRenderLayer(Fluid fluid) {
		return FLUID_LAYERS.getOrDefault(fluid, ChunkSectionLayer.SOLID);
	}

	public static ChunkSectionLayer getChunkRenderType(Block block) {
		return BLOCK_LAYERS.getOrDefault(block, ChunkSectionLayer.SOLID);
	}
}
