/*
 * Registers the compressing recipe type and its serializer during the registry event, both under
 * the id "smesharia:compressing". The instances are kept in static fields, which stay null until
 * their registry's event fires, so any reader must run after registration.
 */
package net.mcreator.smesharia.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class CompressorSetup {

    /**
     * Null before the RECIPE_TYPE registration runs; it is assigned inside the lambda.
     */
    public static RecipeType<CompressorRecipe> COMPRESSING_TYPE;
    public static RecipeSerializer<CompressorRecipe> COMPRESSING_SERIALIZER;

    @SubscribeEvent
    public static void registerRecipes(RegisterEvent event) {
        // Each lambda runs only for the event of the registry it names, so the two fields are
        // filled at different moments.
        event.register(Registries.RECIPE_TYPE, registry -> {
            COMPRESSING_TYPE = new RecipeType<CompressorRecipe>() {
                @Override
                public String toString() {
                    return "smesharia:compressing";
                }
            };
            registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "compressing"), COMPRESSING_TYPE);
        });
        event.register(Registries.RECIPE_SERIALIZER, registry -> {
            COMPRESSING_SERIALIZER = new CompressorRecipe.Serializer();
            // The same path as the type is fine here because it is registered in a different
            // registry.
            registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "compressing"), COMPRESSING_SERIALIZER);
        });
    }
}
