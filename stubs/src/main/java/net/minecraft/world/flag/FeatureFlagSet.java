// Stand-in for the game's class net.minecraft.world.flag.FeatureFlagSet, written from the mod's calls.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
	/**
	 * Strings here; the game's set is a bit mask of FeatureFlags.
	 */
	private final Set<String> flags;

	FeatureFlagSet(Set<String> flags) {
		this.flags = Set.copyOf(flags);
	}

	public static FeatureFlagSet of() {
		return new FeatureFlagSet(Set.of());
	}

	public boolean contains(String flag) {
		return flags.contains(flag);
	}

	public boolean isSubsetOf(FeatureFlagSet other) {
		return other.flags.containsAll(flags);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FeatureFlagSet f && flags.equals(f.flags);
	}

	@Override
	public int hashCode() {
		return flags.hashCode();
	}
}
