// Stand-in for the game's class net.minecraft.world.item.crafting.PlacementInfo, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class PlacementInfo {
	public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of(), List.of(), true);
	private final List<Ingredient> ingredients;
	private final List<Optional<Integer>> slotsToIngredientIndex;
	private final boolean impossibleToPlace;

	private PlacementInfo(List<Ingredient> ingredients, List<Optional<Integer>> slots, boolean impossible) {
		this.ingredients = ingredients;
		this.slotsToIngredientIndex = slots;
		this.impossibleToPlace = impossible;
	}

	public static PlacementInfo create(Ingredient ingredient) {
		return create(List.of(ingredient));
	}

	public static PlacementInfo create(List<Ingredient> ingredients) {
		List<Optional<Integer>> slots = new ArrayList<>();
		for (int i = 0; i < ingredients.size(); i++)
			slots.add(Optional.of(i));
		return new PlacementInfo(List.copyOf(ingredients), slots, ingredients.isEmpty());
	}

	public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> optionals) {
		List<Ingredient> list = new ArrayList<>();
		List<Optional<Integer>> slots = new ArrayList<>();
		for (Optional<Ingredient> o : optionals) {
			if (o.isPresent()) {
				slots.add(Optional.of(list.size()));
				list.add(o.get());
			} else {
				slots.add(Optional.empty());
			}
		}
		return new PlacementInfo(List.copyOf(list), slots, list.isEmpty());
	}

	public List<Ingredient> ingredients() {
		return ingredients;
	}

	public List<Optional<Integer>> slotsToIngredientIndex() {
		return slotsToIngredientIndex;
	}

	public boolean isImpossibleToPlace() {
		return impossibleToPlace;
	}
}
