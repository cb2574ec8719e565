// Stand-in for the game's class net.minecraft.core.RegistrationInfo, written from the mod's calls.
package net.minecraft.core;

public record RegistrationInfo(java.util.Optional<Object> knownPackInfo, Object lifecycle) {
	/**
	 * The game's lifecycle is a Lifecycle, not a string.
	 */
	public static final RegistrationInfo BUILT_IN = new RegistrationInfo(java.util.Optional.empty(), "stable");
}
