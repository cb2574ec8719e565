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
		return new Sequence(java.util.List.of(rules));
	}

	public record Sequence(java.util.List<RuleSource> sequence) implements RuleSource {
	}
}
