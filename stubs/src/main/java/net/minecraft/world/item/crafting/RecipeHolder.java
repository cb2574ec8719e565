// Stand-in for the game's class net.minecraft.world.item.crafting.RecipeHolder, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/**
 * Equality uses id and value; the game compares ids only.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
	@Override
	public String toString() {
		return id.location().toString();
	}
}
