// Stand-in for the game's class net.minecraft.world.level.lighting.LevelLightEngine, written from the mod's calls.
package net.minecraft.world.level.lighting;

/** The light engine handle passed to chunk packets; light is computed by the level on demand. */
public class LevelLightEngine {
}
