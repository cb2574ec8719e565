// Stand-in for the game's class net.minecraft.world.effect.MobEffectCategory, written from the mod's calls.
package net.minecraft.world.effect;

/**
 * The game's enum also gives each category a tooltip text formatting; this one holds none.
 */
public enum MobEffectCategory {
	BENEFICIAL,
	HARMFUL,
	NEUTRAL
}
