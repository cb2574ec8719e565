// Stand-in for the game's class net.minecraft.server.level.ClientInformation, written from the mod's calls.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance, boolean chatColors, int modelCustomisation, boolean textFilteringEnabled, boolean allowsListing) {
	public static ClientInformation createDefault() {
		// View distance defaults to 10 here; the game's default is 2.
		return new ClientInformation("en_us", 10, true, 0, false, false);
	}
}
