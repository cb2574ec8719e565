/*
 * Exercises the mod's world generation against a running server: each feature test lays stone with
 * fill, places a placed feature loaded from the mod's data through place, then reads blocks back
 * around the origin. Feature tests sit 200 blocks apart along x so no two placements share ground.
 * The generator tests walk the level stem registry from stems(), and the last test wraps
 * NoiseGeneratorSettingsMixin in a subclass, registers a stem holding it and posts the
 * server-about-to-start event before reading the combined surface rule. level() and stems() are
 * looked up afresh on every call.
 */
package net.mcreator.smesharia;

import com.google.gson.JsonArray;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.smesharia.init.SmeshariaModBiomes;
import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.mcreator.smesharia.mixin.NoiseGeneratorSettingsMixin;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The planets' generators and biomes, the surface rules' hand-over, and the Luchezar spire and lake and the crystal clusters, placed as chunk generation places them (area x 13000–13999). */
class WorldgenTest {
	/**
	 * Every helper reads and writes this one dimension, so all feature placements in the class
	 * land in the luchezar level.
	 */
	private static ServerLevel level() {
		return Game.level("smesharia:luchezar");
	}

	/** The placed feature from the mod's data, placed at origin the way a chunk's decoration step places it. */
	private static boolean place(String id, BlockPos origin, long seed) {
		// orElseThrow makes a misspelt or missing feature id fail here rather than further on.
		PlacedFeature feature = PlacedFeature.load(ResourceLocation.fromNamespaceAndPath("smesharia", id)).orElseThrow();
		// The fixed seed makes the random draws, and so the shape checked below, the same on every
		// run.
		return feature.place(level(), null, RandomSource.create(seed), origin);
	}

	/**
	 * Both corners are inclusive and must be given low to high, or a loop runs zero times; fill(ox
	 * - 12, 63, ..., ox + 12, 63, ...) lays a 25 by 25 floor one block thick.
	 */
	private static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				for (int z = z0; z <= z1; z++)
					level().setBlockAndUpdate(new BlockPos(x, y, z), state);
	}

	@Test
	void spireRisesFromTheGroundInBands() {
		int ox = 13100, oz = 100;
		// The floor at y 63 sits directly under the origin at y 64, so the spire starts on stone.
		fill(ox - 12, 63, oz - 12, ox + 12, 63, oz + 12, Blocks.STONE.defaultBlockState());
		assertTrue(place("luchezar_spire", new BlockPos(ox, 64, oz), 7));

		int h = 0;
		// Counts solid blocks upward from y 64 to the first air, so h is the centre column's
		// height; with h 20 the top block is at 64 + 20 - 1 = 83.
		while (!level().getBlockState(new BlockPos(ox, 64 + h, oz)).isAir())
			h++;
		assertTrue(h >= 15 && h <= 30, "centre column height " + h);
		int top = 64 + h - 1;
		assertTrue(level().getBlockState(new BlockPos(ox, top, oz)).is(Blocks.LIME_TERRACOTTA));
		assertTrue(level().getBlockState(new BlockPos(ox, top - 1, oz)).is(Blocks.GREEN_TERRACOTTA));
		assertTrue(level().getBlockState(new BlockPos(ox, top - 2, oz)).is(Blocks.WHITE_TERRACOTTA));
		assertTrue(level().getBlockState(new BlockPos(ox, top - 3, oz)).is(Blocks.BROWN_TERRACOTTA));
		// The base block at y 64 is orange, so the bands run from orange at the ground to lime at
		// the tip.
		assertTrue(level().getBlockState(new BlockPos(ox, 64, oz)).is(Blocks.ORANGE_TERRACOTTA));
		// Tapered: a column four blocks out is lower but still tipped with lime; beyond the base radius nothing.
		int h4 = 0;
		while (!level().getBlockState(new BlockPos(ox + 4, 64 + h4, oz)).isAir())
			h4++;
		assertTrue(h4 > 0 && h4 < h, "column at 4: " + h4);
		assertTrue(level().getBlockState(new BlockPos(ox + 4, 64 + h4 - 1, oz)).is(Blocks.LIME_TERRACOTTA));
		// At y 64, eleven blocks out must still be air, which bounds the spire's footprint at
		// ground level.
		assertTrue(level().getBlockState(new BlockPos(ox + 11, 64, oz)).isAir());
	}

	@Test
	void lakeFillsADugBasinWithCrystallisaqua() {
		int ox = 13300, oz = 100;
		// Ten layers of stone, y 54 to 63 over 21 by 21, give the lake ground to dig into below
		// the origin.
		fill(ox - 10, 54, oz - 10, ox + 10, 63, oz + 10, Blocks.STONE.defaultBlockState());
		assertTrue(place("luchezar_lake", new BlockPos(ox, 64, oz), 3));

		BlockState fluid = SmeshariaModBlocks.CRYSTALLISAQUA.get().defaultBlockState();
		int depth = 0;
		// Counts fluid blocks downward from y 63 and stops at the first other block, which must
		// then be stone; a depth of 4 means fluid at y 60 to 63 and stone at y 59.
		while (level().getBlockState(new BlockPos(ox, 63 - depth, oz)).is(fluid.getBlock()))
			depth++;
		assertTrue(depth >= 2 && depth <= 6, "centre depth " + depth);
		assertTrue(level().getBlockState(new BlockPos(ox, 63 - depth, oz)).is(Blocks.STONE), "stone under the lake");
		assertTrue(level().getBlockState(new BlockPos(ox, 64, oz)).isAir(), "air above the water");
		// Beyond the largest radius (8) the ground is untouched.
		assertTrue(level().getBlockState(new BlockPos(ox + 9, 63, oz)).is(Blocks.STONE));
		assertTrue(level().getBlockState(new BlockPos(ox, 63, oz + 9)).is(Blocks.STONE));
	}

	private static int crystalsAround(BlockPos origin) {
		int n = 0;
		// betweenClosed includes both corners, so this scans the 5 by 5 by 5 cube centred on the
		// origin, 125 positions.
		for (BlockPos p : BlockPos.betweenClosed(origin.offset(-2, -2, -2), origin.offset(2, 2, 2))) {
			BlockState s = level().getBlockState(p);
			// Both crystal blocks count as one druse each.
			if (s.is(SmeshariaModBlocks.CRYSTALL_1.get()) || s.is(SmeshariaModBlocks.CRYSTALL_2.get()))
				n++;
		}
		return n;
	}

	@Test
	void crystalClusterGrowsTwoToFiveDrusesOnSupport() {
		BlockPos origin = new BlockPos(13500, 60, 100);
		// The 7 by 7 floor at y 57 lies just under the scanned cube's lowest layer at y 58, giving
		// the cluster something to grow on.
		fill(13497, 57, 97, 13503, 57, 103, Blocks.STONE.defaultBlockState());
		assertTrue(place("crystal_cluster", origin, 11));
		int n = crystalsAround(origin);
		assertTrue(n >= 2 && n <= 5, "druses " + n);
		// Each non-air block in the cube must touch a non-air block on one of its six faces.
		for (BlockPos p : BlockPos.betweenClosed(origin.offset(-2, -2, -2), origin.offset(2, 2, 2)))
			if (!level().getBlockState(p).isAir())
				assertTrue(Arrays.stream(Direction.values()).anyMatch(d -> !level().getBlockState(p.relative(d)).isAir()), "a druse floats at " + p);
	}

	@Test
	void crystalClusterRejectsLowPositionsAndUnsupportedAir() {
		// Below y 50, on a floor: every try is skipped.
		BlockPos low = new BlockPos(13700, 45, 100);
		// Same floor layout as the passing test, three blocks under the origin, so only the height
		// differs.
		fill(13697, 42, 97, 13703, 42, 103, Blocks.STONE.defaultBlockState());
		assertFalse(place("crystal_cluster", low, 11));
		assertEquals(0, crystalsAround(low));
		// High enough, but nothing to hang on.
		BlockPos air = new BlockPos(13900, 120, 100);
		// A false result must also leave the cube without any crystal, which the next line checks.
		assertFalse(place("crystal_cluster", air, 11));
		assertEquals(0, crystalsAround(air));
	}

	private static Registry<LevelStem> stems() {
		// Boots before each registry lookup, since every test reaches the registry through this
		// helper.
		Main.boot();
		return Main.server().registryAccess().lookupOrThrow(Registries.LEVEL_STEM);
	}

	@Test
	void planetsGenerateOverworldNoiseTerrainInTheirBiomesAndTheVoidStaysEmpty() {
		Map<String, List<String>> biomes = Map.of("crystallis", List.of("smesharia:crystallis"), "luchezar", List.of("smesharia:luchezar"), "drevonid",
				List.of("smesharia:drevonid_plains"), "fallen_drevonid", List.of("smesharia:fallen_plains"), "junglya", List.of("smesharia:junglyaforest", "smesharia:junglyariversandlakes"));
		// The surface rules' hand-over keeps one dimension type per settings object: the three planets with rules hold settings no other stem holds.
		List<NoiseGeneratorSettings> held = stems().stream().filter(s -> s.generator() instanceof NoiseBasedChunkGenerator)
				.map(s -> ((NoiseBasedChunkGenerator) s.generator()).generatorSettings().value()).toList();
		// Thirteen planet ids; each must use a noise-based generator.
		for (String planet : List.of("alternate_world", "centra_alphara", "crystallis", "dirtyplanet", "drevonid", "fallen_drevonid", "junglya", "luchezar", "meta_planet",
				"red_planet", "stolktit", "uranium_planet", "zem_zuma")) {
			LevelStem stem = stems().getValue(ResourceLocation.fromNamespaceAndPath("smesharia", planet));
			NoiseBasedChunkGenerator generator = assertInstanceOf(NoiseBasedChunkGenerator.class, stem.generator(), planet);
			// The three planets with their own surface rules must hold a settings object that
			// appears exactly once among the noise stems, compared by identity; the rest must
			// point at the overworld settings.
			if (List.of("junglya", "drevonid", "fallen_drevonid").contains(planet))
				assertEquals(1, held.stream().filter(settings -> settings == generator.generatorSettings().value()).count(), planet);
			else
				assertTrue(generator.generatorSettings().is(ResourceLocation.withDefaultNamespace("overworld")), planet);
			// Planets absent from the map expect only minecraft:plains, and the lists are compared
			// in order, so junglya's forest must come before its rivers and lakes.
			assertEquals(biomes.getOrDefault(planet, List.of("minecraft:plains")), generator.getBiomeSource().possibleBiomes().stream().map(Holder::getRegisteredName).toList(), planet);
			// the overworld noise fills y -64 to 319
			assertEquals(-64, stem.type().value().minY(), planet);
			// A height of 384 from y -64 reaches y 319, as -64 + 384 - 1.
			assertEquals(384, stem.type().value().height(), planet);
		}
		// The void dimension is the one stem expected to use a flat generator instead of noise.
		assertInstanceOf(FlatLevelSource.class, stems().getValue(ResourceLocation.parse("smesharia:space_void")).generator());
	}

	@Test
	void luchezarAndCrystallisBiomesPlaceTheirFeatures() {
		for (Map.Entry<String, List<String>> biome : Map.of("luchezar", List.of("smesharia:luchezar_lake", "smesharia:luchezar_spire"), "crystallis",
				List.of("smesharia:crystal_cluster")).entrySet()) {
			List<String> placed = new ArrayList<>();
			// The biome file's features field is an array of steps, each an array of ids;
			// flattening in step order means the expected list also fixes the order, lake before
			// spire.
			for (var step : MinecraftServer.readJson("data/smesharia/worldgen/biome/" + biome.getKey() + ".json").getAsJsonArray("features"))
				for (var feature : (JsonArray) step)
					placed.add(feature.getAsString());
			assertEquals(biome.getValue(), placed);
			for (String id : placed)
				assertTrue(PlacedFeature.load(ResourceLocation.parse(id)).isPresent(), id);
		}
	}

	/** NoiseGeneratorSettings as the game has it once NoiseGeneratorSettingsMixin is woven in (the stand-in weaves no mixin). */
	private static class WovenNoiseSettings extends NoiseGeneratorSettings implements SmeshariaModBiomes.SmeshariaModNoiseGeneratorSettings {
		/**
		 * One mixin instance per settings object holds the dimension type set below and is read
		 * when surfaceRule builds its result.
		 */
		private final NoiseGeneratorSettingsMixin mixin = new NoiseGeneratorSettingsMixin();

		@Override
		public SurfaceRules.RuleSource surfaceRule() {
			// The lambda ignores its arguments and returns the base class's rule, which the mixin
			// receives as the rule to wrap.
			Operation<SurfaceRules.RuleSource> original = args -> super.surfaceRule();
			return mixin.surfaceRule(original);
		}

		@Override
		public void setsmeshariaDimensionTypeReference(Holder<DimensionType> dimensionType) {
			mixin.setsmeshariaDimensionTypeReference(dimensionType);
		}
	}

	@Test
	void serverStartHandsTheStemsDimensionTypeToItsNoiseSettingsForTheSurfaceRules() {
		WovenNoiseSettings settings = new WovenNoiseSettings();
		// Drevonid's stem supplies the dimension type and biome source; the extra stem shares both
		// but holds the woven settings, and the assertions expect it to receive Drevonid's rule.
		LevelStem drevonid = stems().getValue(ResourceLocation.parse("smesharia:drevonid"));
		((WritableRegistry<LevelStem>) stems()).register(ResourceKey.create(Registries.LEVEL_STEM, ResourceLocation.parse("smesharia:woven_drevonid")),
				new LevelStem(drevonid.type(), new NoiseBasedChunkGenerator(drevonid.generator().getBiomeSource(), Holder.direct(settings))), RegistrationInfo.BUILT_IN);
		// The hand-over happens on this event, so surfaceRule is read only after posting it.
		NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(Main.server()));
		// Drevonid's orange grass rule comes first, the game's own rule after it.
		List<SurfaceRules.RuleSource> rules = assertInstanceOf(SurfaceRules.SequenceRuleSource.class, settings.surfaceRule()).sequence();
		assertEquals(2, rules.size());
		SurfaceRules.TestRuleSource orange = assertInstanceOf(SurfaceRules.TestRuleSource.class, rules.get(0));
		// The first rule's biome condition must name drevonid_plains as its first biome.
		assertEquals("smesharia:drevonid_plains", ((SurfaceRules.BiomeConditionSource) orange.ifTrue()).biomes().get(0).location().toString());
		// The second entry must be the very NONE instance, compared by identity rather than
		// equality.
		assertSame(SurfaceRules.NONE, rules.get(1));
	}
}
