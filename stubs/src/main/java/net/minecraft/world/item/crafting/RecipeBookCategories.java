// Stand-in for the game's class net.minecraft.world.item.crafting.RecipeBookCategories, written from the mod's calls.
package net.minecraft.world.item.crafting;

public class RecipeBookCategories {
	/**
	 * These categories are plain objects in this stub, while the game registers each one in its
	 * recipe book category registry.
	 */
	public static final RecipeBookCategory CRAFTING_BUILDING_BLOCKS = new RecipeBookCategory("crafting_building_blocks");
	public static final RecipeBookCategory CRAFTING_REDSTONE = new RecipeBookCategory("crafting_redstone");
	public static final RecipeBookCategory CRAFTING_EQUIPMENT = new RecipeBookCategory("crafting_equipment");
	public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory("crafting_misc");
	public static final RecipeBookCategory FURNACE_FOOD = new RecipeBookCategory("furnace_food");
	public static final RecipeBookCategory FURNACE_BLOCKS = new RecipeBookCategory("furnace_blocks");
	public static final RecipeBookCategory FURNACE_MISC = new RecipeBookCategory("furnace_misc");
}
