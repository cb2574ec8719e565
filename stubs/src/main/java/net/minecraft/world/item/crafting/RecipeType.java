// Stand-in for the game's class net.minecraft.world.item.crafting.RecipeType, written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<Recipe<CraftingInput>> CRAFTING = register("crafting");
	RecipeType<Recipe<SingleRecipeInput>> SMELTING = register("smelting");

	static <T extends Recipe<?>> RecipeType<T> register(String name) {
		// Here toString keeps the namespace; the game's gives the bare name.
		return Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace(name), simple(ResourceLocation.withDefaultNamespace(name)));
	}

	static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
		return new RecipeType<T>() {
			@Override
			public String toString() {
				return id.toString();
			}
		};
	}
}
