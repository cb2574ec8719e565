// Stand-in for the game's class net.minecraft.world.item.crafting.RecipeManager, written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The recipes of the data files on the classpath (data/&lt;ns&gt;/recipe/**.json). Each file's "type" names a
 * registered RecipeSerializer whose codec reads it; files whose serializer is not registered (the game's own
 * crafting types) are skipped. Loads on first look-up, after registration has filled the serializer registry.
 */
public class RecipeManager {
	private Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;
	private final List<String> errors = new ArrayList<>();

	/**
	 * This stub's constructor takes no arguments and reads nothing until the first look-up, while
	 * the game's constructor takes a registry lookup provider.
	 */
	public RecipeManager() {
	}

	public synchronized void reload() {
		byKey = null;
		ensureLoaded();
	}

	private synchronized void ensureLoaded() {
		if (byKey != null)
			return;
		Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> map = new LinkedHashMap<>();
		errors.clear();
		for (Map.Entry<ResourceLocation, JsonObject> e : readRecipeFiles().entrySet()) {
			try {
				Recipe<?> recipe = decode(e.getValue());
				if (recipe == null)
					continue;
				ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, e.getKey());
				map.put(key, new RecipeHolder<>(key, recipe));
			} catch (RuntimeException ex) {
				errors.add(e.getKey() + ": " + ex.getMessage());
				System.err.println("[RecipeManager] Couldn't parse recipe " + e.getKey() + ": " + ex.getMessage());
			}
		}
		byKey = map;
	}

	/** Reads one recipe JSON with the codec of the serializer its "type" names; null when that serializer is not registered. */
	public static Recipe<?> decode(JsonObject json) {
		if (!json.has("type"))
			throw new IllegalArgumentException("Missing recipe type");
		ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
		// This stub skips an unregistered type without adding anything to errors, while the game's
		// dispatching recipe codec reports such a file as a parse failure.
		if (!BuiltInRegistries.RECIPE_SERIALIZER.containsKey(type))
			return null;
		RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
		if (serializer == null)
			return null;
		return serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
	}

	private static Map<ResourceLocation, JsonObject> readRecipeFiles() {
		Map<ResourceLocation, JsonObject> out = new TreeMap<>();
		try {
			Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				if ("file".equals(url.getProtocol())) {
					Path dataDir = Paths.get(url.toURI());
					try (Stream<Path> namespaces = Files.list(dataDir)) {
						for (Path ns : (Iterable<Path>) namespaces::iterator) {
							Path recipeDir = ns.resolve("recipe");
							if (!Files.isDirectory(recipeDir))
								continue;
							try (Stream<Path> files = Files.walk(recipeDir)) {
								for (Path f : (Iterable<Path>) files::iterator) {
									if (!f.toString().endsWith(".json"))
										continue;
									String rel = recipeDir.relativize(f).toString().replace('\\', '/');
									ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), rel.substring(0, rel.length() - 5));
									try (InputStream in = Files.newInputStream(f)) {
										put(out, id, in);
									}
								}
							}
						}
					}
				} else if ("jar".equals(url.getProtocol())) {
					JarURLConnection conn = (JarURLConnection) url.openConnection();
					try (JarFile jar = new JarFile(Paths.get(conn.getJarFileURL().toURI()).toFile())) {
						Enumeration<JarEntry> entries = jar.entries();
						while (entries.hasMoreElements()) {
							JarEntry je = entries.nextElement();
							String name = je.getName();
							String[] parts = name.split("/", 4);
							if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("recipe") && name.endsWith(".json"))
								try (InputStream in = jar.getInputStream(je)) {
									put(out, ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)), in);
								}
						}
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			System.err.println("[RecipeManager] Couldn't list recipes: " + e);
		}
		return out;
	}

	private static void put(Map<ResourceLocation, JsonObject> out, ResourceLocation id, InputStream in) {
		JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		if (json.isJsonObject())
			out.putIfAbsent(id, json.getAsJsonObject());
	}

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		ensureLoaded();
		for (RecipeHolder<?> h : byKey.values()) {
			if (h.value().getType() != type)
				continue;
			RecipeHolder<T> holder = (RecipeHolder<T>) h;
			if (holder.value().matches(input, level))
				return Optional.of(holder);
		}
		return Optional.empty();
	}

	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, ResourceKey<Recipe<?>> lastRecipe) {
		if (lastRecipe != null) {
			Optional<RecipeHolder<?>> last = byKey(lastRecipe);
			if (last.isPresent() && last.get().value().getType() == type) {
				@SuppressWarnings("unchecked")
				RecipeHolder<T> h = (RecipeHolder<T>) last.get();
				if (h.value().matches(input, level))
					return Optional.of(h);
			}
		}
		return getRecipeFor(type, input, level);
	}

	public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
		ensureLoaded();
		return Optional.ofNullable(byKey.get(key));
	}

	@SuppressWarnings("unchecked")
	public <T extends Recipe<?>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
		ensureLoaded();
		List<RecipeHolder<T>> out = new ArrayList<>();
		for (RecipeHolder<?> h : byKey.values())
			if (h.value().getType() == type)
				out.add((RecipeHolder<T>) h);
		return out;
	}

	public Collection<RecipeHolder<?>> getRecipes() {
		ensureLoaded();
		return byKey.values();
	}

	/** Problems met while reading the recipe files (kept for tests). */
	public List<String> errors() {
		ensureLoaded();
		return errors;
	}
}
