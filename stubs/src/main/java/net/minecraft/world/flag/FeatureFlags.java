// Stand-in for the game's class net.minecraft.world.flag.FeatureFlags, written from the mod's calls.
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
	public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("vanilla"));
	public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
