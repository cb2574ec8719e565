/*
 * Creates the crystal-cluster feature and adds it to the feature registry under
 * smesharia:crystal_cluster when registration events fire.
 */
package net.mcreator.smesharia.world.features;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaWorldgenFeatures {

	public static final ResourceLocation CRYSTAL_CLUSTER_ID =
			ResourceLocation.fromNamespaceAndPath("smesharia", "crystal_cluster");

	public static Feature<NoneFeatureConfiguration> CRYSTAL_CLUSTER;

	@SubscribeEvent
	public static void registerFeatures(RegisterEvent event) {
		// The callback runs only for the feature registry's event. CRYSTAL_CLUSTER stays null
		// until then, so any code that reads it must run after registration.
		event.register(Registries.FEATURE, helper -> {
			CRYSTAL_CLUSTER = new CrystalClusterFeature(NoneFeatureConfiguration.CODEC);
			helper.register(CRYSTAL_CLUSTER_ID, CRYSTAL_CLUSTER);
		});
	}
}
