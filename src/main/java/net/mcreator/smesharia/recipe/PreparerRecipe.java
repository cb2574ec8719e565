/*
 * A recipe for the preparer over a crafting input, either shaped (a ShapedRecipePattern) or
 * shapeless (ingredients in any order). The shapeless flag, fixed by the constructor that was
 * used, chooses the matching path, the serializer and the placement info. Shapeless matching
 * collects the non-empty stacks and looks for a one-to-one assignment of stacks to ingredients
 * using augmenting paths. Each nested serializer decodes through exactly one constructor, so a
 * decoded recipe's flag always agrees with its serializer.
 */
package net.mcreator.smesharia.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;

public class PreparerRecipe implements Recipe<CraftingInput> {

	/**
	 * True exactly when pattern is empty; shaped recipes keep their ingredients inside the pattern
	 * and leave the ingredients list empty.
	 */
	private final boolean shapeless;
	private final Optional<ShapedRecipePattern> pattern;
	private final NonNullList<Ingredient> ingredients;
	private final ItemStack result;
	/**
	 * Built lazily on first request and cached, which is why it is not final.
	 */
	private PlacementInfo placementInfo;

	// Фигурный рецепт (с паттерном)
	public PreparerRecipe(ShapedRecipePattern pattern, ItemStack result) {
		this.shapeless = false;
		this.pattern = Optional.of(pattern);
		this.ingredients = NonNullList.create();
		this.result = result;
	}

	// Бесформенный рецепт (без ограничений на позиции)
	public PreparerRecipe(List<Ingredient> ingredients, ItemStack result) {
		this.shapeless = true;
		this.pattern = Optional.empty();
		NonNullList<Ingredient> list = NonNullList.create();
		list.addAll(ingredients);
		this.ingredients = list;
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}

	@Override
	public boolean matches(CraftingInput input, Level level) {
		if (shapeless) {
			return matchesShapeless(input);
		}
		// Для фигурных рецептов используем стандартную проверку паттерна
		return pattern.get().matches(input);
	}

	private boolean matchesShapeless(CraftingInput input) {
		// This is a quick reject by the count of non-empty slots; for example, three items against
		// two ingredients fail at once.
		if (input.ingredientCount() != ingredients.size()) {
			return false;
		}
		// Собираем непустые предметы из инпута
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < input.size(); i++) {
			ItemStack item = input.getItem(i);
			if (!item.isEmpty()) {
				stacks.add(item);
			}
		}
		if (stacks.size() != ingredients.size()) {
			return false;
		}
		// Каждый ингредиент должен быть сопоставлен какому-то предмету
		// Matching with augmenting paths: a stack may take an ingredient held by another stack
		// when that stack can move to a different ingredient, so overlapping ingredients work.
		int[] owner = new int[ingredients.size()];
		Arrays.fill(owner, -1);
		for (int s = 0; s < stacks.size(); s++) {
			// Each stack gets a fresh seen array, so one search visits each ingredient at most
			// once. For example, with ingredients A (any planks) and B (oak planks) and stacks oak
			// and birch: oak takes A, then birch also needs A, so oak moves to B and birch gets A.
			if (!assign(s, stacks, owner, new boolean[ingredients.size()])) {
				return false;
			}
		}
		// Counts were equal and every stack holds its own ingredient.
		return true;
	}

	private boolean assign(int s, List<ItemStack> stacks, int[] owner, boolean[] seen) {
		for (int i = 0; i < ingredients.size(); i++) {
			if (!seen[i] && ingredients.get(i).test(stacks.get(s))) {
				seen[i] = true;
				// The ingredient is taken if it is free or if its current stack can move to
				// another unseen matching ingredient.
				if (owner[i] < 0 || assign(owner[i], stacks, owner, seen)) {
					owner[i] = s;
					return true;
				}
			}
		}
		// Fails when every ingredient this stack matches is already seen or held by a stack that
		// cannot move.
		return false;
	}

	@Override
	public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
		// Копируем результат, чтобы не менять оригинальный рецепт
		return result.copy();
	}

	@Override
	public RecipeSerializer<? extends Recipe<CraftingInput>> getSerializer() {
		return shapeless ? PreparerModRecipes.SHAPELESS_SERIALIZER : PreparerModRecipes.SHAPED_SERIALIZER;
	}

	@Override
	public RecipeType<? extends Recipe<CraftingInput>> getType() {
		return PreparerModRecipes.PREPARING_TYPE;
	}

	@Override
	public PlacementInfo placementInfo() {
		if (placementInfo == null) {
			if (shapeless) {
				placementInfo = PlacementInfo.create(ingredients);
			} else {
				// Используем паттерн для фигурных рецептов
				placementInfo = PlacementInfo.createFromOptionals(pattern.get().ingredients());
			}
		}
		return placementInfo;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}

	// -- Сериализаторы --

	public static class ShapedSerializer implements RecipeSerializer<PreparerRecipe> {
		public static final MapCodec<PreparerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
				ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern.orElseThrow()),
				ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result)
		).apply(inst, PreparerRecipe::new));

		public static final StreamCodec<RegistryFriendlyByteBuf, PreparerRecipe> STREAM_CODEC = StreamCodec.composite(
				ShapedRecipePattern.STREAM_CODEC, r -> r.pattern.orElseThrow(),
				ItemStack.STREAM_CODEC, r -> r.result,
				PreparerRecipe::new
		);

		@Override
		public MapCodec<PreparerRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, PreparerRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}

	public static class ShapelessSerializer implements RecipeSerializer<PreparerRecipe> {
		public static final MapCodec<PreparerRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
				Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(r -> r.ingredients),
				ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result)
		).apply(inst, (ings, res) -> new PreparerRecipe(ings, res)));

		public static final StreamCodec<RegistryFriendlyByteBuf, PreparerRecipe> STREAM_CODEC = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.list()),
				r -> r.ingredients,
				ItemStack.STREAM_CODEC, r -> r.result,
				(ings, res) -> new PreparerRecipe(ings, res)
		);

		@Override
		public MapCodec<PreparerRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, PreparerRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}
}
