/*
 *    MCreator note: This file will be REGENERATED on each build.
 */
package net.mcreator.smesharia.init;

import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.Holder;

import java.util.List;
import java.util.ArrayList;

@EventBusSubscriber(modid = "smesharia")
public class SmeshariaModBiomes {
	@SubscribeEvent
	public static void onServerAboutToStart(ServerAboutToStartEvent event) {
		// Walks every dimension stem the server defines. For each stem with a noise-based
		// generator, its dimension type is stored on its settings through
		// SmeshariaModNoiseGeneratorSettings. Stems with any other kind of generator are left
		// alone.
		for (LevelStem levelStem : event.getServer().registryAccess().lookupOrThrow(Registries.LEVEL_STEM).stream().toList()) {
			if (levelStem.generator() instanceof NoiseBasedChunkGenerator noiseGenerator) {
				// value() unwraps the holder to the settings object the stem's generator uses.
				NoiseGeneratorSettings noiseGeneratorSettings = noiseGenerator.generatorSettings().value();
				// Woven by NoiseGeneratorSettingsMixin; the game's settings are a record, hence the cast to Object.
				if ((Object) noiseGeneratorSettings instanceof SmeshariaModNoiseGeneratorSettings smeshariaNoiseGeneratorSettings)
					smeshariaNoiseGeneratorSettings.setsmeshariaDimensionTypeReference(levelStem.type());
			}
		}
	}

	/**
	 * Builds a new rule sequence in which this mod's biome rules for the given dimension type come
	 * first and the existing rules follow. Since a sequence uses the first rule that matches, the
	 * custom grass and dirt win in these biomes. For any other dimension type, the original rules
	 * are simply rewrapped.
	 */
	public static SurfaceRules.RuleSource adaptSurfaceRule(SurfaceRules.RuleSource currentRuleSource, Holder<DimensionType> dimensionType) {
		List<SurfaceRules.RuleSource> customSurfaceRules = new ArrayList<>();
		// Junglya gets two biome rules with the same blocks, one for each biome.
		if (dimensionType.is(ResourceLocation.fromNamespaceAndPath("smesharia", "junglya"))) {
			customSurfaceRules.add(preliminarySurfaceRule("junglyaforest", SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get(), SmeshariaModBlocks.JUNGLYADIRTBLOCK.get()));
			customSurfaceRules.add(preliminarySurfaceRule("junglyariversandlakes", SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get(), SmeshariaModBlocks.JUNGLYADIRTBLOCK.get()));
		}
		if (dimensionType.is(ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid")))
			customSurfaceRules.add(preliminarySurfaceRule("drevonid_plains", SmeshariaModBlocks.ORANGEGRASS.get(), SmeshariaModBlocks.ORANGEDIRT.get()));
		if (dimensionType.is(ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid")))
			customSurfaceRules.add(preliminarySurfaceRule("fallen_plains", SmeshariaModBlocks.DARKGRASS.get(), SmeshariaModBlocks.DARKDIRT.get()));
		// An existing sequence is flattened instead of nested: custom rules [A, B] plus an
		// original sequence [X, Y] give [A, B, X, Y].
		if (currentRuleSource instanceof SurfaceRules.SequenceRuleSource sequenceRuleSource) {
			customSurfaceRules.addAll(sequenceRuleSource.sequence());
		} else {
			customSurfaceRules.add(currentRuleSource);
		}
		// With no custom rules and a non-sequence original, this yields a one-element sequence
		// wrapping that original.
		return SurfaceRules.sequence(customSurfaceRules.toArray(SurfaceRules.RuleSource[]::new));
	}

	/**
	 * Matches one smesharia biome by name and puts groundBlock on the floor surface and
	 * undergroundBlock in the layer beneath it. Outside that biome the rule yields nothing, so the
	 * next rule in the sequence is tried.
	 */
	private static SurfaceRules.RuleSource preliminarySurfaceRule(String biome, Block groundBlock, Block undergroundBlock) {
		return SurfaceRules.ifTrue(SurfaceRules.isBiome(ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("smesharia", biome))),
				SurfaceRules.sequence(SurfaceRules.ifTrue(SurfaceRules.ON_FLOOR, SurfaceRules.state(groundBlock.defaultBlockState())), SurfaceRules.ifTrue(SurfaceRules.UNDER_FLOOR, SurfaceRules.state(undergroundBlock.defaultBlockState()))));
	}

	/**
	 * The setter woven onto the game's noise settings, called once for each noise-based stem in
	 * onServerAboutToStart.
	 */
	public interface SmeshariaModNoiseGeneratorSettings {
		void setsmeshariaDimensionTypeReference(Holder<DimensionType> dimensionType);
	}
}
