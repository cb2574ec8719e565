// Stand-in for the game's class net.minecraft.world.level.biome.BiomeSource, written from the mod's calls.
package net.minecraft.world.level.biome;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;

/** The biomes a generator's source can give, in the order its data file lists them; the stand-in has no climate to choose among them. */
public class BiomeSource {
	private final Set<Holder<Biome>> biomes;

	public BiomeSource(List<Holder<Biome>> biomes) {
		this.biomes = Collections.unmodifiableSet(new LinkedHashSet<>(biomes));
	}

	public Set<Holder<Biome>> possibleBiomes() {
		return biomes;
	}
}
