/*
 * Single-input recipe for the compressor: matches tests the one input stack against an Ingredient,
 * and assemble hands back a copy of the stored result. CompressorSetup supplies the serializer and
 * type it reports. The nested Serializer pairs a map codec for data files with a stream codec for
 * network sync, both over the same two fields.
 */
package net.mcreator.smesharia.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Рецепт компрессора: один предмет на входе, результат на выходе.
 */
public class CompressorRecipe implements Recipe<SingleRecipeInput> {

	/**
	 * Matched by item only; Ingredient.test does not look at the stack count.
	 */
	private final Ingredient ingredient;
	private final ItemStack result;

	public CompressorRecipe(Ingredient ingredient, ItemStack result) {
		this.ingredient = ingredient;
		this.result = result;
	}

	@Override
	public boolean matches(SingleRecipeInput input, Level level) {
		return ingredient.test(input.item());
	}

	@Override
	public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
		// Returns a copy, so the caller can grow or shrink the stack without changing the recipe's
		// own result.
		return result.copy();
	}

	@Override
	public RecipeSerializer<? extends Recipe<SingleRecipeInput>> getSerializer() {
		return CompressorSetup.COMPRESSING_SERIALIZER;
	}

	@Override
	public RecipeType<? extends Recipe<SingleRecipeInput>> getType() {
		return CompressorSetup.COMPRESSING_TYPE;
	}

	@Override
	public PlacementInfo placementInfo() {
		// Built from the one ingredient, which gives the recipe book a single placement slot.
		return PlacementInfo.create(ingredient);
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		// Listed under the furnace's misc tab in the recipe book.
		return RecipeBookCategories.FURNACE_MISC;
	}

	public static class Serializer implements RecipeSerializer<CompressorRecipe> {
		/**
		 * Both keys are required, so a recipe missing either one fails to decode.
		 */
		public static final MapCodec<CompressorRecipe> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
				Ingredient.CODEC.fieldOf("ingredient").forGetter(r -> r.ingredient),
				ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result)
		).apply(inst, CompressorRecipe::new));

		/**
		 * Encodes the ingredient and then the result, and decodes them into the constructor in
		 * that same order.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, CompressorRecipe> STREAM_CODEC = StreamCodec.composite(
				Ingredient.CONTENTS_STREAM_CODEC, r -> r.ingredient,
				ItemStack.STREAM_CODEC, r -> r.result,
				CompressorRecipe::new
		);

		@Override
		public MapCodec<CompressorRecipe> codec() {
			return CODEC;
		}

		@Override
		public StreamCodec<RegistryFriendlyByteBuf, CompressorRecipe> streamCodec() {
			return STREAM_CODEC;
		}
	}
}
