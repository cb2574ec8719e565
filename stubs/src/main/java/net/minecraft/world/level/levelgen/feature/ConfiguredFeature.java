// Stand-in for the game's class net.minecraft.world.level.levelgen.feature.ConfiguredFeature, written from the mod's calls.
package net.minecraft.world.level.levelgen.feature;

import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** A feature with its configuration, as read from {@code data/<ns>/worldgen/configured_feature/<path>.json}. */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
	public boolean place(WorldGenLevel level, Object chunkGenerator, RandomSource random, BlockPos origin) {
		return feature.place(config, level, chunkGenerator, random, origin);
	}

	/**
	 * Reads a configured feature file from the classpath: {@code {"type": "<feature id>", "config": {}}}.
	 * Only features whose configuration is {@code NoneFeatureConfiguration} are understood.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Optional<ConfiguredFeature<?, ?>> load(ResourceLocation id) {
		JsonObject json = MinecraftServer.readJson("data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json");
		if (json == null || !json.has("type"))
			return Optional.empty();
		Feature<?> feature = BuiltInRegistries.FEATURE.getValue(ResourceLocation.parse(json.get("type").getAsString()));
		if (feature == null)
			return Optional.empty();
		// Config is ignored; every feature gets the empty one, where the game decodes it by codec.
		return Optional.of(new ConfiguredFeature(feature, NoneFeatureConfiguration.INSTANCE));
	}
}
