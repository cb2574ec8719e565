// Stand-in for the loader's class net.neoforged.fml.loading.FMLPaths, written from the mod's calls.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR, CONFIGDIR, MODSDIR;

	private static Path root;

	public Path get() {
		synchronized (FMLPaths.class) {
			if (root == null) {
				try {
					// A new temporary directory, not the game directory the loader uses.
					root = Files.createTempDirectory("smesharia-game");
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return this == GAMEDIR ? root : root.resolve(name().toLowerCase().replace("dir", ""));
	}
}
