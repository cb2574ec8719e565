// Stand-in for the game's class net.minecraft.world.level.dimension.LevelStem, written from the mod's calls.
package net.minecraft.world.level.dimension;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A dimension as declared in {@code data/<ns>/dimension/<name>.json}: its type and its generator. */
public record LevelStem(Holder<DimensionType> type, ChunkGenerator generator) {
	public static final ResourceKey<LevelStem> OVERWORLD = key("overworld");
	public static final ResourceKey<LevelStem> NETHER = key("the_nether");
	public static final ResourceKey<LevelStem> END = key("the_end");

	private static ResourceKey<LevelStem> key(String name) {
		return ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.withDefaultNamespace(name));
	}
}
