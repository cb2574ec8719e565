// Stand-in for the game's class net.minecraft.server.MinecraftServer, written from the mod's calls.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The integrated server. As in the game, the world's dimensions are known before it starts: the constructor
 * reads each {@code data/<ns>/dimension/<name>.json} on the classpath into the level stem registry (its
 * {@code dimension_type}, and a {@code minecraft:noise} or {@code minecraft:flat} generator with the biomes of
 * {@code generator.settings.biome}, {@code generator.biome_source.biome} or {@code .biomes}).
 * {@link #startServer()} builds a level per dimension: overworld (min -64, height 384), the_nether, the_end,
 * and one per level stem (height, min y and effects from its type, the first of its generator's biomes).
 * {@link #tickServer()} is one game tick: ServerTickEvent.Pre, each level's tick, ServerTickEvent.Post.
 */
public class MinecraftServer {
	public static final long DEFAULT_SEED = 20260101L;

	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList;
	private final StructureTemplateManager structureManager = new StructureTemplateManager();
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final long seed;
	private Scoreboard scoreboard;
	private Commands commands;
	private Path worldDir;
	private int tickCount;
	private boolean running;

	public MinecraftServer() {
		this(Long.getLong("smesharia.seed", DEFAULT_SEED));
	}

	public MinecraftServer(long seed) {
		this.seed = seed;
		this.playerList = new PlayerList(this);
		for (ResourceLocation id : findDataFiles("worldgen/biome"))
			Biomes.holder(id);
		for (ResourceLocation id : findDataFiles("dimension")) {
			try {
				loadLevelStem(id);
			} catch (RuntimeException e) {
				System.err.println("[MinecraftServer] cannot load dimension " + id + ": " + e);
			}
		}
	}

	/** Builds the levels (once). */
	public void startServer() {
		if (running)
			return;
		running = true;
		addLevel(Level.OVERWORLD, BuiltinDimensionTypes.OVERWORLD_TYPE, Biomes.holder(Biomes.PLAINS));
		addLevel(Level.NETHER, BuiltinDimensionTypes.NETHER_TYPE, Biomes.holder(Biomes.NETHER_WASTES));
		addLevel(Level.END, BuiltinDimensionTypes.END_TYPE, Biomes.holder(Biomes.THE_END));
		for (Map.Entry<ResourceKey<LevelStem>, LevelStem> stem : registryAccess().lookupOrThrow(Registries.LEVEL_STEM).entrySet()) {
			ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, stem.getKey().location());
			if (!levels.containsKey(key))
				addLevel(key, stem.getValue().type().value(), stem.getValue().generator().getBiomeSource().possibleBiomes().iterator().next());
		}
		// The world is empty air: the spawn gets a 33x33 stone floor at y=63 around (0, 0), so that
		// the player logged in at (0.5, 64, 0.5) stands on it instead of falling forever.
		ServerLevel overworld = overworld();
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		for (int x = -16; x <= 16; x++)
			for (int z = -16; z <= 16; z++)
				overworld.setBlock(m.set(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
	}

	public ServerLevel addLevel(ResourceKey<Level> key, DimensionType type, Holder<Biome> biome) {
		ServerLevel level = new ServerLevel(this, key, type, biome, seed);
		levels.put(key, level);
		return level;
	}

	private void loadLevelStem(ResourceLocation id) {
		JsonObject dim = readJson("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json");
		if (dim == null)
			return;
		Holder<DimensionType> type = dimensionType(dim.get("type"));
		JsonObject gen = dim.getAsJsonObject("generator");
		String genType = gen.get("type").getAsString();
		ChunkGenerator generator;
		if (genType.equals("minecraft:flat"))
			generator = new FlatLevelSource(biomeSource(gen.getAsJsonObject("settings")));
		else if (genType.equals("minecraft:noise"))
			generator = new NoiseBasedChunkGenerator(biomeSource(gen.getAsJsonObject("biome_source")), noiseSettings(ResourceLocation.parse(gen.get("settings").getAsString())));
		else
			throw new IllegalArgumentException("unknown generator " + genType);
		registered(Registries.LEVEL_STEM, id, () -> new LevelStem(type, generator));
	}

	private static Holder<DimensionType> dimensionType(JsonElement typeEl) {
		if (typeEl != null && typeEl.isJsonObject())
			return Holder.direct(parseType(typeEl.getAsJsonObject()));
		// A missing type, or one that is neither an object nor a primitive, falls back to the
		// overworld type here, while the game's level stem codec requires the type field.
		if (typeEl == null || !typeEl.isJsonPrimitive())
			return Holder.direct(BuiltinDimensionTypes.OVERWORLD_TYPE);
		ResourceLocation typeId = ResourceLocation.parse(typeEl.getAsString());
		return registered(Registries.DIMENSION_TYPE, typeId, () -> {
			DimensionType type = builtinType(typeId);
			if (type == null) {
				JsonObject t = readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json");
				type = t == null ? BuiltinDimensionTypes.OVERWORLD_TYPE : parseType(t);
			}
			return type;
		});
	}

	/** The biome of a flat generator's settings or a fixed source ({@code biome}), or those of a multi-noise or checkerboard source ({@code biomes}). */
	private static BiomeSource biomeSource(JsonObject source) {
		List<Holder<Biome>> biomes = new ArrayList<>();
		if (source.has("biome"))
			biomes.add(Biomes.holder(ResourceLocation.parse(source.get("biome").getAsString())));
		else
			for (JsonElement e : source.getAsJsonArray("biomes"))
				biomes.add(Biomes.holder(ResourceLocation.parse((e.isJsonObject() ? e.getAsJsonObject().get("biome") : e).getAsString())));
		return new BiomeSource(biomes);
	}

	private static final Set<String> NOISE_PRESETS = Set.of("overworld", "large_biomes", "amplified", "nether", "end", "caves", "floating_islands");

	/** The game's own noise settings presets, or a data pack's {@code worldgen/noise_settings} file: one object per id (no surface rule: the stand-in generates no terrain). */
	private static Holder<NoiseGeneratorSettings> noiseSettings(ResourceLocation id) {
		boolean preset = id.getNamespace().equals("minecraft") && NOISE_PRESETS.contains(id.getPath());
		if (!preset && readJson("data/" + id.getNamespace() + "/worldgen/noise_settings/" + id.getPath() + ".json") == null)
			throw new IllegalArgumentException("unknown noise settings " + id);
		return registered(Registries.NOISE_SETTINGS, id, NoiseGeneratorSettings::new);
	}

	/** The entry of a data-driven registry, registered with the supplied value on first use. */
	@SuppressWarnings("unchecked")
	private static <T> Holder<T> registered(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, Supplier<T> value) {
		Registry<T> reg = RegistryAccess.builtin().lookupOrThrow(registry);
		ResourceKey<T> key = ResourceKey.create(registry, id);
		Optional<Holder.Reference<T>> known = reg.get(key).filter(Holder::isBound);
		return known.isPresent() ? known.get() : ((WritableRegistry<T>) reg).register(key, value.get(), RegistrationInfo.BUILT_IN);
	}

	private static DimensionType builtinType(ResourceLocation id) {
		if (!id.getNamespace().equals("minecraft"))
			return null;
		switch (id.getPath()) {
			case "overworld":
			case "overworld_caves":
				return BuiltinDimensionTypes.OVERWORLD_TYPE;
			case "the_nether":
				return BuiltinDimensionTypes.NETHER_TYPE;
			case "the_end":
				return BuiltinDimensionTypes.END_TYPE;
			default:
				return null;
		}
	}

	private static DimensionType parseType(JsonObject t) {
		// Missing fields take defaults here: min y -64, height 384, logical height equal to
		// height, skylight on, no ceiling, ambient light 0 and overworld effects. The game's
		// dimension type codec requires most of these fields.
		int minY = t.has("min_y") ? t.get("min_y").getAsInt() : -64;
		int height = t.has("height") ? t.get("height").getAsInt() : 384;
		int logical = t.has("logical_height") ? t.get("logical_height").getAsInt() : height;
		boolean sky = !t.has("has_skylight") || t.get("has_skylight").getAsBoolean();
		boolean ceiling = t.has("has_ceiling") && t.get("has_ceiling").getAsBoolean();
		float ambient = t.has("ambient_light") ? t.get("ambient_light").getAsFloat() : 0.0F;
		ResourceLocation effects = t.has("effects") ? ResourceLocation.parse(t.get("effects").getAsString()) : DimensionType.OVERWORLD_EFFECTS;
		return new DimensionType(sky, ceiling, minY, height, logical, effects, ambient);
	}

	private static ClassLoader loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : MinecraftServer.class.getClassLoader();
	}

	/** A JSON object from the classpath (the data packs); null when the file is absent or unreadable. */
	public static JsonObject readJson(String path) {
		try (InputStream in = loader().getResourceAsStream(path)) {
			if (in == null)
				return null;
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			System.err.println("[MinecraftServer] cannot read " + path + ": " + e);
			return null;
		}
	}

	/** The ids of every {@code data/<ns>/<kind>/<path>.json} on the classpath (directories and jars). */
	public static Set<ResourceLocation> findDataFiles(String kind) {
		Set<ResourceLocation> out = new TreeSet<>(java.util.Comparator.comparing(ResourceLocation::toString));
		List<File> roots = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			if (!entry.isEmpty())
				roots.add(new File(entry));
		try {
			Enumeration<URL> urls = loader().getResources("data");
			while (urls.hasMoreElements()) {
				URL u = urls.nextElement();
				if ("file".equals(u.getProtocol())) {
					File f = Paths.get(u.toURI()).getParent().toFile();
					if (!roots.contains(f))
						roots.add(f);
				} else if ("jar".equals(u.getProtocol())) {
					String s = u.getPath();
					int bang = s.indexOf("!/");
					if (s.startsWith("file:") && bang > 0) {
						File f = Paths.get(new java.net.URI(s.substring(0, bang))).toFile();
						if (!roots.contains(f))
							roots.add(f);
					}
				}
			}
		} catch (Exception ignored) {
		}
		for (File root : roots) {
			if (root.isDirectory()) {
				Path data = root.toPath().resolve("data");
				if (!Files.isDirectory(data))
					continue;
				try (Stream<Path> nss = Files.list(data)) {
					for (Path ns : (Iterable<Path>) nss::iterator) {
						Path dir = ns.resolve(kind);
						if (!Files.isDirectory(dir))
							continue;
						try (Stream<Path> files = Files.walk(dir)) {
							for (Path f : (Iterable<Path>) files::iterator) {
								String rel = dir.relativize(f).toString().replace(File.separatorChar, '/');
								if (rel.endsWith(".json"))
									out.add(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), rel.substring(0, rel.length() - 5)));
							}
						}
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			} else if (root.isFile() && root.getName().endsWith(".jar")) {
				try (JarFile jar = new JarFile(root)) {
					Enumeration<JarEntry> en = jar.entries();
					while (en.hasMoreElements()) {
						String name = en.nextElement().getName();
						if (!name.startsWith("data/") || !name.endsWith(".json"))
							continue;
						String[] parts = name.split("/", 3);
						if (parts.length == 3 && parts[2].startsWith(kind + "/"))
							out.add(ResourceLocation.fromNamespaceAndPath(parts[1], parts[2].substring(kind.length() + 1, parts[2].length() - 5)));
					}
				} catch (IOException ignored) {
				}
			}
		}
		return out;
	}

	// ---- levels ----------------------------------------------------------------------------

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return Collections.unmodifiableCollection(levels.values());
	}

	public Set<ResourceKey<Level>> levelKeys() {
		return Collections.unmodifiableSet(levels.keySet());
	}

	// ---- services --------------------------------------------------------------------------

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		if (commands == null)
			commands = new Commands();
		return commands;
	}

	/** The console's command source: operator level 4, in the overworld at the spawn. */
	public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
		// The source here is CommandSource.NULL at a fixed position, while the game's console
		// stack uses the server itself as the source, placed at the overworld's shared spawn.
		return new net.minecraft.commands.CommandSourceStack(net.minecraft.commands.CommandSource.NULL, new net.minecraft.world.phys.Vec3(0.5, 64.0, 0.5), overworld(), 4, "Server",
				net.minecraft.network.chat.Component.literal("Server"), this, null);
	}

	public Scoreboard getScoreboard() {
		if (scoreboard == null)
			scoreboard = new Scoreboard();
		return scoreboard;
	}

	public StructureTemplateManager getStructureManager() {
		return structureManager;
	}

	private final net.minecraft.world.level.block.entity.FuelValues fuelValues = new net.minecraft.world.level.block.entity.FuelValues();

	public net.minecraft.world.level.block.entity.FuelValues fuelValues() {
		return fuelValues;
	}

	private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();

	public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public RegistryAccess.Frozen registryAccess() {
		// Every server here shares the one builtin RegistryAccess, which also holds the level
		// stems the constructor registers, while the game's server has its own registries loaded
		// from its data packs.
		return RegistryAccess.builtin();
	}

	/** A folder of this run's world (a fresh temporary directory). */
	public Path getWorldPath(LevelResource resource) {
		if (worldDir == null) {
			try {
				worldDir = Files.createTempDirectory("smesharia-world");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return worldDir.resolve(resource.getId()).normalize();
	}

	public Path getServerDirectory() {
		return getWorldPath(LevelResource.ROOT);
	}

	public long getSeed() {
		return seed;
	}

	public int getTickCount() {
		return tickCount;
	}

	public boolean isRunning() {
		return running;
	}

	public void halt(boolean wait) {
		// Only the running flag is cleared here and wait is ignored, while the game's halt stops
		// the server thread and waits for it when wait is true. A later startServer builds every
		// level again and replaces the old ones.
		running = false;
	}

	public boolean isDedicatedServer() {
		return false;
	}

	public boolean isSingleplayer() {
		return true;
	}

	public boolean isSameThread() {
		// This is always true here, while the game's server compares the current thread with its
		// own thread.
		return true;
	}

	public int getOperatorUserPermissionLevel() {
		return 4;
	}

	/** Operators (the single-player owner) have level 4, everyone else 0. */
	public int getProfilePermissions(GameProfile profile) {
		// An operator always gets 4 here, while the game's server gives the level from the
		// operator's list entry when it has one.
		return playerList.isOp(profile) ? 4 : 0;
	}

	public int getPlayerCount() {
		return playerList.getPlayerCount();
	}

	/** Runs the task at the start of the next server tick. */
	public void execute(Runnable task) {
		// The task is always queued here, even though isSameThread is true, while the game's
		// execute runs it at once when called on the server thread outside a running task.
		tasks.add(task);
	}

	public void executeIfPossible(Runnable task) {
		execute(task);
	}

	// ---- the tick --------------------------------------------------------------------------

	public void tickServer() {
		tickServer(() -> true);
	}

	public void tickServer(BooleanSupplier hasTime) {
		Runnable task;
		while ((task = tasks.poll()) != null)
			task.run();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTime, this));
		tickCount++;
		// Only the levels are ticked here, while the game's tick also handles network connections,
		// the player list and autosaves.
		for (ServerLevel level : new ArrayList<>(levels.values()))
			level.tick(hasTime);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTime, this));
	}
}
