// Stand-in for the game's class net.minecraft.tags.TagData (the game's tag storage), written from the mod's calls.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/**
 * Tag membership of the stand-in, by entry id. Contents = the vanilla table below (explicit ids, "#tag" references,
 * and name patterns for vanilla ids, so it works for any block/item registered later) + every
 * data/&lt;ns&gt;/tags/&lt;registry path&gt;/&lt;tag path&gt;.json on the classpath (values, "#tag" references,
 * {"id":…,"required":false} objects, "replace") + whatever {@link #add} adds.
 */
public final class TagData {
	private TagData() {
	}

	/** registry path ("block", "item", "damage_type", "worldgen/biome"…) + "|" + tag id → raw entries. */
	private static final Map<String, List<String>> VANILLA = new HashMap<>();
	private static final Map<String, Predicate<ResourceLocation>> PATTERNS = new HashMap<>();
	private static final Map<String, Set<String>> EXTRA = new HashMap<>();
	private static final Map<String, Set<ResourceLocation>> RESOLVED = new HashMap<>();

	public static boolean contains(TagKey<?> tag, ResourceLocation id) {
		if (tag == null || id == null)
			return false;
		String reg = tag.registry().location().getPath();
		return contains(reg, tag.location(), id, new LinkedHashSet<>());
	}

	private static boolean contains(String reg, ResourceLocation tag, ResourceLocation id, Set<String> visiting) {
		String k = reg + "|" + tag;
		// A tag that comes up again during the same lookup gives false, so cyclic "#" references
		// end quietly; the game refuses to load tags caught in a reference cycle.
		if (!visiting.add(k))
			return false;
		Predicate<ResourceLocation> p = PATTERNS.get(k);
		// Name tests take the place of the game's fixed entry lists and only test minecraft ids:
		// any vanilla path ending in "_leaves" counts as leaves, but "mymod:red_leaves" needs a
		// data file or add.
		if (p != null && "minecraft".equals(id.getNamespace()) && p.test(id))
			return true;
		Set<ResourceLocation> direct;
		List<ResourceLocation> refs = new ArrayList<>();
		synchronized (RESOLVED) {
			direct = RESOLVED.get(k);
			if (direct == null) {
				direct = new LinkedHashSet<>();
				Set<ResourceLocation> d = direct;
				for (String e : entries(reg, tag))
					if (!e.startsWith("#"))
						d.add(ResourceLocation.parse(e));
				RESOLVED.put(k, direct);
			}
		}
		if (direct.contains(id))
			return true;
		for (String e : entries(reg, tag))
			if (e.startsWith("#"))
				refs.add(ResourceLocation.parse(e.substring(1)));
		for (ResourceLocation r : refs)
			if (contains(reg, r, id, visiting))
				return true;
		return false;
	}

	private static final Map<String, List<String>> ENTRIES = new HashMap<>();

	private static synchronized List<String> entries(String reg, ResourceLocation tag) {
		String k = reg + "|" + tag;
		List<String> cached = ENTRIES.get(k);
		if (cached != null)
			return cached;
		List<String> out = new ArrayList<>(VANILLA.getOrDefault(k, List.of()));
		String res = "data/" + tag.getNamespace() + "/tags/" + reg + "/" + tag.getPath() + ".json";
		try {
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null)
				cl = TagData.class.getClassLoader();
			Enumeration<URL> urls = cl.getResources(res);
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
					// Files are read in the class loader's resource order, so "replace" follows
					// that order rather than the game's datapack order.
					if (o.has("replace") && o.get("replace").getAsBoolean())
						out.clear();
					if (o.has("values"))
						for (JsonElement e : o.getAsJsonArray("values"))
							out.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
				}
			}
		} catch (Exception e) {
			// A file that cannot be read is printed and skipped, and entries gathered before it
			// are kept.
			System.err.println("[stand-in] could not read tag " + res + ": " + e);
		}
		// Run-time additions are appended after the files, so a file's "replace" never clears
		// them.
		out.addAll(EXTRA.getOrDefault(k, Set.of()));
		ENTRIES.put(k, out);
		return out;
	}

	/** Adds entries (ids or "#tag" references) to a tag at run time. */
	public static synchronized void add(TagKey<?> tag, String... values) {
		String k = tag.registry().location().getPath() + "|" + tag.location();
		EXTRA.computeIfAbsent(k, x -> new LinkedHashSet<>()).addAll(List.of(values));
		ENTRIES.remove(k);
		synchronized (RESOLVED) {
			RESOLVED.remove(k);
		}
	}

	public static void add(TagKey<?> tag, ResourceLocation... ids) {
		String[] s = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			s[i] = ids[i].toString();
		add(tag, s);
	}

	/** Clears cached data-file contents (e.g. after the classpath changed). */
	public static synchronized void reload() {
		ENTRIES.clear();
		synchronized (RESOLVED) {
			RESOLVED.clear();
		}
	}

	// ---- vanilla table ----
	private static void v(String reg, String tag, String... values) {
		List<String> l = VANILLA.computeIfAbsent(reg + "|minecraft:" + tag, x -> new ArrayList<>());
		for (String s : values)
			l.add(s.startsWith("#") ? (s.contains(":") ? s : "#minecraft:" + s.substring(1)) : (s.contains(":") ? s : "minecraft:" + s));
	}

	private static void pat(String reg, String tag, Predicate<String> pathTest) {
		PATTERNS.put(reg + "|minecraft:" + tag, id -> pathTest.test(id.getPath()));
	}

	private static void ores(String name, boolean deepslate, boolean nether) {
		List<String> l = new ArrayList<>();
		l.add(name + "_ore");
		if (deepslate)
			l.add("deepslate_" + name + "_ore");
		if (nether)
			l.add("nether_" + name + "_ore");
		v("block", name + "_ores", l.toArray(new String[0]));
		v("item", name + "_ores", l.toArray(new String[0]));
	}

	static {
		for (String reg : new String[]{"block", "item"}) {
			pat(reg, "leaves", p -> p.endsWith("_leaves"));
			pat(reg, "logs_that_burn", p -> (p.endsWith("_log") || p.endsWith("_wood")));
			v(reg, "logs", "#logs_that_burn", "crimson_stem", "stripped_crimson_stem", "crimson_hyphae", "stripped_crimson_hyphae",
					"warped_stem", "stripped_warped_stem", "warped_hyphae", "stripped_warped_hyphae");
			pat(reg, "planks", p -> p.endsWith("_planks"));
			pat(reg, "wool", p -> p.endsWith("_wool"));
			pat(reg, "saplings", p -> p.endsWith("_sapling") || p.equals("azalea") || p.equals("flowering_azalea") || p.equals("mangrove_propagule"));
			pat(reg, "beds", p -> p.endsWith("_bed"));
			pat(reg, "wooden_doors", p -> p.endsWith("_door") && !p.startsWith("iron") && !p.contains("copper"));
			pat(reg, "wooden_fences", p -> p.endsWith("_fence") && !p.startsWith("nether_brick"));
			pat(reg, "wooden_slabs", p -> p.endsWith("_slab") && isWood(p));
			pat(reg, "wooden_stairs", p -> p.endsWith("_stairs") && isWood(p));
			v(reg, "sand", "sand", "red_sand", "suspicious_sand");
			v(reg, "dirt", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots", "pale_moss_block");
			v(reg, "stone_bricks", "stone_bricks", "mossy_stone_bricks", "cracked_stone_bricks", "chiseled_stone_bricks");
			v(reg, "small_flowers", "dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip",
					"pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower", "open_eyeblossom", "closed_eyeblossom");
			v(reg, "flowers", "#small_flowers", "sunflower", "lilac", "peony", "rose_bush", "pitcher_plant", "flowering_azalea_leaves", "flowering_azalea",
					"cherry_leaves", "pink_petals", "wildflowers", "chorus_flower", "spore_blossom");
			ores("coal", true, false);
			ores("iron", true, false);
			ores("gold", true, true);
			ores("diamond", true, false);
			ores("emerald", true, false);
			ores("lapis", true, false);
			ores("redstone", true, false);
			ores("copper", true, false);
		}
		v("block", "needs_stone_tool", "iron_block", "raw_iron_block", "iron_ore", "deepslate_iron_ore", "lapis_block", "lapis_ore",
				"deepslate_lapis_ore", "copper_block", "raw_copper_block", "copper_ore", "deepslate_copper_ore", "cut_copper", "cut_copper_slab",
				"cut_copper_stairs", "exposed_copper", "weathered_copper", "oxidized_copper", "waxed_copper_block", "lightning_rod",
				"crafter", "chiseled_copper", "copper_grate", "copper_bulb", "copper_door", "copper_trapdoor");
		v("block", "needs_iron_tool", "diamond_block", "diamond_ore", "deepslate_diamond_ore", "emerald_ore", "deepslate_emerald_ore",
				"emerald_block", "gold_block", "raw_gold_block", "gold_ore", "deepslate_gold_ore", "redstone_ore", "deepslate_redstone_ore");
		v("block", "needs_diamond_tool", "obsidian", "crying_obsidian", "netherite_block", "respawn_anchor", "ancient_debris");
		v("block", "incorrect_for_wooden_tool", "#needs_diamond_tool", "#needs_iron_tool", "#needs_stone_tool");
		v("block", "incorrect_for_gold_tool", "#needs_diamond_tool", "#needs_iron_tool", "#needs_stone_tool");
		v("block", "incorrect_for_stone_tool", "#needs_diamond_tool", "#needs_iron_tool");
		v("block", "incorrect_for_copper_tool", "#needs_diamond_tool", "#needs_iron_tool");
		v("block", "incorrect_for_iron_tool", "#needs_diamond_tool");
		v("block", "incorrect_for_diamond_tool");
		v("block", "incorrect_for_netherite_tool");
		v("block", "mineable/axe", "#logs", "#planks", "#wooden_doors", "#wooden_fences", "#wooden_slabs", "#wooden_stairs", "crafting_table",
				"chest", "trapped_chest", "barrel", "bookshelf", "chiseled_bookshelf", "lectern", "jukebox", "note_block", "composter", "ladder",
				"campfire", "soul_campfire", "loom", "cartography_table", "fletching_table", "smithing_table", "beehive", "bee_nest", "pumpkin",
				"carved_pumpkin", "jack_o_lantern", "melon", "cocoa", "mangrove_roots", "bamboo", "vine", "glow_lichen", "red_mushroom_block",
				"brown_mushroom_block", "mushroom_stem", "#beds");
		// The substring tests catch more than the game's list: "redstone_torch" contains "stone",
		// so it counts as pickaxe-mineable here although the game's tag leaves it out.
		pat("block", "mineable/pickaxe", p -> p.endsWith("_ore") || p.contains("stone") || p.contains("deepslate") || p.contains("brick")
				|| p.contains("copper") || p.contains("terracotta") || p.contains("concrete") && !p.endsWith("_powder") || p.contains("quartz")
				|| p.contains("obsidian") || p.contains("prismarine") || p.contains("purpur") || p.contains("basalt") || p.contains("blackstone")
				|| p.endsWith("_block") && (p.startsWith("iron") || p.startsWith("gold") || p.startsWith("diamond") || p.startsWith("emerald")
						|| p.startsWith("lapis") || p.startsWith("redstone") || p.startsWith("netherite") || p.startsWith("coal") || p.startsWith("raw_")
						|| p.startsWith("amethyst") || p.startsWith("dripstone"))
				|| p.equals("granite") || p.equals("diorite") || p.equals("andesite") || p.equals("tuff") || p.equals("calcite")
				|| p.equals("netherrack") || p.equals("end_stone") || p.equals("furnace") || p.equals("blast_furnace") || p.equals("smoker")
				|| p.equals("anvil") || p.equals("hopper") || p.equals("dispenser") || p.equals("dropper") || p.equals("observer")
				|| p.equals("ancient_debris") || p.equals("respawn_anchor") || p.equals("crying_obsidian") || p.equals("ice") && false
				|| p.equals("packed_ice") || p.equals("blue_ice") || p.equals("magma_block") || p.equals("cauldron") || p.equals("bell")
				|| p.equals("iron_bars") || p.equals("iron_door") || p.equals("iron_trapdoor") || p.equals("lantern") || p.equals("chain")
				|| p.equals("spawner") || p.equals("enchanting_table") || p.equals("ender_chest") || p.equals("beacon") && false
				|| p.equals("pointed_dripstone") || p.equals("amethyst_cluster") || p.equals("budding_amethyst") || p.equals("lodestone")
				|| p.equals("glowstone") && false);
		v("block", "mineable/shovel", "dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "farmland", "dirt_path",
				"sand", "red_sand", "suspicious_sand", "gravel", "suspicious_gravel", "clay", "snow", "snow_block", "powder_snow", "soul_sand",
				"soul_soil", "mud", "muddy_mangrove_roots");
		// mineable/shovel_powder exists only in this table; the game lists concrete powders in
		// mineable/shovel directly.
		pat("block", "mineable/shovel_powder", p -> p.endsWith("_concrete_powder"));
		v("block", "mineable/shovel", "#mineable/shovel_powder");
		v("block", "mineable/hoe", "#leaves", "hay_block", "sculk", "sculk_vein", "sculk_catalyst", "sculk_sensor", "sculk_shrieker", "target",
				"sponge", "wet_sponge", "moss_block", "moss_carpet", "shroomlight", "nether_wart_block", "warped_wart_block", "dried_kelp_block");
		v("block", "sword_efficient", "#leaves", "cobweb", "vine", "glow_lichen", "pumpkin", "carved_pumpkin", "jack_o_lantern", "melon", "cocoa");
		v("block", "crops", "wheat", "carrots", "potatoes", "beetroots", "melon_stem", "pumpkin_stem", "torchflower_crop", "pitcher_crop");
		v("block", "ice", "ice", "packed_ice", "blue_ice", "frosted_ice");
		v("block", "fire", "fire", "soul_fire");
		v("block", "dragon_immune", "barrier", "bedrock", "end_portal", "end_portal_frame", "end_gateway", "command_block", "obsidian",
				"crying_obsidian", "respawn_anchor", "iron_bars", "end_stone", "structure_block", "jigsaw", "moving_piston", "light",
				"reinforced_deepslate");
		v("block", "wither_immune", "barrier", "bedrock", "end_portal", "end_portal_frame", "end_gateway", "command_block", "structure_block",
				"jigsaw", "moving_piston", "light", "reinforced_deepslate");

		pat("item", "swords", p -> p.endsWith("_sword"));
		pat("item", "pickaxes", p -> p.endsWith("_pickaxe"));
		pat("item", "axes", p -> p.endsWith("_axe") && !p.equals("pickaxe"));
		pat("item", "shovels", p -> p.endsWith("_shovel"));
		pat("item", "hoes", p -> p.endsWith("_hoe"));
		pat("item", "head_armor", p -> p.endsWith("_helmet") || p.equals("turtle_helmet"));
		pat("item", "chest_armor", p -> p.endsWith("_chestplate"));
		pat("item", "leg_armor", p -> p.endsWith("_leggings"));
		pat("item", "foot_armor", p -> p.endsWith("_boots"));
		pat("item", "boats", p -> p.endsWith("_boat") || p.endsWith("_raft"));
		pat("item", "chest_boats", p -> p.endsWith("_chest_boat") || p.endsWith("_chest_raft"));
		v("item", "coals", "coal", "charcoal");
		v("item", "arrows", "arrow", "tipped_arrow", "spectral_arrow");

		pat("item", "wooden_tool_materials", p -> p.endsWith("_planks"));
		v("item", "stone_tool_materials", "cobblestone", "blackstone", "cobbled_deepslate");
		v("item", "iron_tool_materials", "iron_ingot");
		v("item", "gold_tool_materials", "gold_ingot");
		v("item", "diamond_tool_materials", "diamond");
		v("item", "netherite_tool_materials", "netherite_ingot");
		v("item", "copper_tool_materials", "copper_ingot");
		v("item", "repairs_leather_armor", "leather");
		v("item", "repairs_chain_armor", "iron_ingot");
		v("item", "repairs_iron_armor", "iron_ingot");
		v("item", "repairs_gold_armor", "gold_ingot");
		v("item", "repairs_diamond_armor", "diamond");
		v("item", "repairs_netherite_armor", "netherite_ingot");
		v("item", "repairs_turtle_armor", "turtle_scute");
		v("item", "repairs_copper_armor", "copper_ingot");

		v("fluid", "water", "water", "flowing_water");
		v("fluid", "lava", "lava", "flowing_lava");

		v("damage_type", "is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor", "fireball", "unattributed_fireball");
		v("damage_type", "is_player_attack", "player_attack", "spear");
		v("damage_type", "is_projectile", "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
		v("damage_type", "is_explosion", "fireworks", "explosion", "player_explosion", "bad_respawn_point");
		v("damage_type", "is_fall", "fall", "ender_pearl", "stalagmite");
		v("damage_type", "is_drowning", "drown");
		v("damage_type", "is_freezing", "freeze");
		v("damage_type", "is_lightning", "lightning_bolt");
		v("damage_type", "bypasses_armor", "on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither", "dragon_breath",
				"starve", "fall", "ender_pearl", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border");
		v("damage_type", "bypasses_invulnerability", "out_of_world", "generic_kill");
		v("damage_type", "witch_resistant_to", "magic", "indirect_magic", "sonic_boom", "thorns");

		v("entity_type", "skeletons", "skeleton", "stray", "wither_skeleton", "skeleton_horse", "bogged");
		v("entity_type", "undead", "#skeletons", "zombie", "husk", "drowned", "zombie_villager", "zombified_piglin", "zoglin", "phantom", "wither", "zombie_horse");
		v("entity_type", "arrows", "arrow", "spectral_arrow");
		v("entity_type", "impact_projectiles", "#arrows", "firework_rocket", "snowball", "fireball", "small_fireball", "egg", "trident",
				"dragon_fireball", "wither_skull", "wind_charge", "breeze_wind_charge");
		v("entity_type", "boat", "oak_boat", "spruce_boat", "birch_boat", "jungle_boat", "acacia_boat", "cherry_boat", "dark_oak_boat",
				"pale_oak_boat", "mangrove_boat", "bamboo_raft");
	}

	private static boolean isWood(String p) {
		for (String w : new String[]{"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped", "pale_oak"})
			if (p.startsWith(w + "_"))
				return !p.contains("stone");
		return false;
	}
}
