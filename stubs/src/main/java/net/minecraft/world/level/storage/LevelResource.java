// Stand-in for the game's class net.minecraft.world.level.storage.LevelResource, written from the mod's calls.
package net.minecraft.world.level.storage;

/** A path inside a world's save folder. */
public final class LevelResource {
	public static final LevelResource ROOT = new LevelResource(".");
	public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
	public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
	public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");

	private final String id;

	public LevelResource(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "/" + id;
	}
}
