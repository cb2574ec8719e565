// Stand-in for the game's class net.minecraft.world.level.levelgen.placement.PlacedFeature, written from the mod's calls.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * A configured feature with its placement list, as read from
 * {@code data/<ns>/worldgen/placed_feature/<path>.json}: {@code {"feature": "<configured id>", "placement": [...]}}.
 * Placement modifiers are kept as raw JSON and not applied: the feature is placed at the given origin.
 */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature, List<JsonElement> placement) {
	public boolean place(WorldGenLevel level, Object chunkGenerator, RandomSource random, BlockPos origin) {
		return feature.value().place(level, chunkGenerator, random, origin);
	}

	/**
	 * Same as place here: no placement modifier runs, so no biome filter either.
	 */
	public boolean placeWithBiomeCheck(WorldGenLevel level, Object chunkGenerator, RandomSource random, BlockPos origin) {
		return place(level, chunkGenerator, random, origin);
	}

	public static Optional<PlacedFeature> load(ResourceLocation id) {
		JsonObject json = MinecraftServer.readJson("data/" + id.getNamespace() + "/worldgen/placed_feature/" + id.getPath() + ".json");
		if (json == null)
			return Optional.empty();
		try {
			JsonElement f = json.get("feature");
			Optional<ConfiguredFeature<?, ?>> cf = f == null ? Optional.empty() : f.isJsonPrimitive() ? ConfiguredFeature.load(ResourceLocation.parse(f.getAsString())) : Optional.empty();
			if (cf.isEmpty())
				return Optional.empty();
			List<JsonElement> placement = new java.util.ArrayList<>();
			if (json.has("placement"))
				json.getAsJsonArray("placement").forEach(placement::add);
			return Optional.of(new PlacedFeature(Holder.direct(cf.get()), placement));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
