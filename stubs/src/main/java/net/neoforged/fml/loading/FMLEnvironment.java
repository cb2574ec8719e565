// Stand-in for the loader's class net.neoforged.fml.loading.FMLEnvironment, written from the mod's calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
	public static boolean production = false;

	public static Dist getDist() {
		return dist;
	}
}
