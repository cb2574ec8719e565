// Stand-in for the game's class net.minecraft.world.scores.DisplaySlot, written from the mod's calls.
package net.minecraft.world.scores;

/**
 * Only three slots; the game's enum also has one sidebar slot per team colour.
 */
public enum DisplaySlot {
	LIST, SIDEBAR, BELOW_NAME
}
