// Stand-in for the game's class net.minecraft.world.level.levelgen.SurfaceRules, written from the mod's calls.
package net.minecraft.world.level.levelgen;

public class SurfaceRules {
	/** A surface rule; the stand-in generates no terrain, so a rule is only passed along. */
	public interface RuleSource {
	}

	/** The rule that places nothing. */
	public static final RuleSource NONE = new RuleSource() {
	};

	public static RuleSource sequence(RuleSource... rules) {
		return new SequenceRuleSource(java.util.List.of(rules));
	}

	public record SequenceRuleSource(java.util.List<RuleSource> sequence) implements RuleSource {
	}

	/** A condition of a rule; kept as what it tests. */
	public interface ConditionSource {
	}

	public record StoneDepthCheck(int offset, boolean addSurfaceDepth) implements ConditionSource {
	}

	/**
	 * The game's depth check also holds a secondary depth range and a floor or ceiling side.
	 */
	public static final ConditionSource ON_FLOOR = new StoneDepthCheck(0, false);
	public static final ConditionSource UNDER_FLOOR = new StoneDepthCheck(0, true);

	@SafeVarargs
	public static ConditionSource isBiome(net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome>... biomes) {
		return new BiomeConditionSource(java.util.List.of(biomes));
	}

	public record BiomeConditionSource(java.util.List<net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome>> biomes) implements ConditionSource {
	}

	public static RuleSource ifTrue(ConditionSource ifTrue, RuleSource thenRun) {
		return new TestRuleSource(ifTrue, thenRun);
	}

	public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
	}

	public static RuleSource state(net.minecraft.world.level.block.state.BlockState state) {
		return new BlockRuleSource(state);
	}

	public record BlockRuleSource(net.minecraft.world.level.block.state.BlockState resultState) implements RuleSource {
	}
}
