/*
 * Registers the preparing recipe type and two serializers, one for shaped and one for shapeless
 * recipes, and exposes the preparer block entity as an item handler. The objects are created when
 * the class loads and only registered inside the event, so these fields are never null.
 * PreparerRecipe.getSerializer picks one of the two serializer fields from its shapeless flag.
 */
package net.mcreator.smesharia.recipe;

import net.mcreator.smesharia.init.SmeshariaModBlockEntities;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class PreparerModRecipes {

	public static final RecipeType<PreparerRecipe> PREPARING_TYPE = new RecipeType<PreparerRecipe>() {
		@Override
		public String toString() {
			return "smesharia:preparing";
		}
	};

	/**
	 * A recipe's serializer id, preparing_shaped or preparing_shapeless, follows from which
	 * PreparerRecipe constructor built it.
	 */
	public static final RecipeSerializer<PreparerRecipe> SHAPED_SERIALIZER = new PreparerRecipe.ShapedSerializer();
	public static final RecipeSerializer<PreparerRecipe> SHAPELESS_SERIALIZER = new PreparerRecipe.ShapelessSerializer();

	@SubscribeEvent
	public static void register(RegisterEvent event) {
		event.register(Registries.RECIPE_TYPE, registry ->
				registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "preparing"), PREPARING_TYPE));
		event.register(Registries.RECIPE_SERIALIZER, registry -> {
			registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "preparing_shaped"), SHAPED_SERIALIZER);
			registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "preparing_shapeless"), SHAPELESS_SERIALIZER);
		});
	}

	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// The side argument is ignored, so every face sees the same inventory. The block entity is
		// passed to InvWrapper as a Container, and each capability query creates a new wrapper.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, SmeshariaModBlockEntities.PREPARER.get(),
				(blockEntity, side) -> new InvWrapper(blockEntity));
	}
}
