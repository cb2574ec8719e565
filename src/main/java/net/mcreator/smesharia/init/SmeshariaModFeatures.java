/*
 * Builds two world-generation features during the feature registry event and keeps them in static
 * fields for other code to reference. Neither takes any configuration.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.world.features.LuchezarLakeFeature;
import net.mcreator.smesharia.world.features.LuchezarSpireFeature;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaModFeatures {
	/**
	 * Null until the feature registry event has run, so reading it earlier yields null.
	 */
	public static Feature<NoneFeatureConfiguration> LUCHEZAR_SPIRE;
	public static Feature<NoneFeatureConfiguration> LUCHEZAR_LAKE;

	@SubscribeEvent
	public static void registerFeatures(RegisterEvent event) {
		// The callback runs only for the feature registry key, so the features are created once,
		// while that registry is open.
		event.register(Registries.FEATURE, registry -> {
			LUCHEZAR_SPIRE = new LuchezarSpireFeature(NoneFeatureConfiguration.CODEC);
			registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "luchezar_spire"), LUCHEZAR_SPIRE);
			LUCHEZAR_LAKE = new LuchezarLakeFeature(NoneFeatureConfiguration.CODEC);
			registry.register(ResourceLocation.fromNamespaceAndPath("smesharia", "luchezar_lake"), LUCHEZAR_LAKE);
		});
	}
}
