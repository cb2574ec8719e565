// Stand-in for the game's class net.minecraft.world.level.biome.Biome, written from the mod's calls.
package net.minecraft.world.level.biome;

/** A biome. The stand-in has no climate or generation: a biome is known by its key. */
public class Biome {
	private final float temperature;

	public Biome() {
		this(0.8F);
	}

	public Biome(float temperature) {
		this.temperature = temperature;
	}

	public float getBaseTemperature() {
		return temperature;
	}

	/**
	 * Always true here; in the game this comes from the biome's climate.
	 */
	public boolean hasPrecipitation() {
		return true;
	}
}
