// Stand-in for the game's class net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
	FeatureConfiguration NONE = NoneFeatureConfiguration.INSTANCE;
}
