// Stand-in for the game's class net.minecraft.world.item.crafting.RecipeBookCategory, written from the mod's calls.
package net.minecraft.world.item.crafting;

public class RecipeBookCategory {
	private final String name;

	/**
	 * The game's category carries no name.
	 */
	public RecipeBookCategory(String name) {
		this.name = name;
	}

	public RecipeBookCategory() {
		this("custom");
	}

	@Override
	public String toString() {
		return name;
	}
}
