// Stand-in for the game's class net.minecraft.tags.ItemTags, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
	private ItemTags() {
	}

	public static final TagKey<Item> LEAVES = create("leaves");
	public static final TagKey<Item> LOGS = create("logs");
	public static final TagKey<Item> LOGS_THAT_BURN = create("logs_that_burn");
	public static final TagKey<Item> PLANKS = create("planks");
	public static final TagKey<Item> WOOL = create("wool");
	public static final TagKey<Item> SAPLINGS = create("saplings");
	public static final TagKey<Item> BEDS = create("beds");
	public static final TagKey<Item> SAND = create("sand");
	public static final TagKey<Item> DIRT = create("dirt");
	public static final TagKey<Item> SMALL_FLOWERS = create("small_flowers");
	public static final TagKey<Item> FLOWERS = create("flowers");
	public static final TagKey<Item> COAL_ORES = create("coal_ores");
	public static final TagKey<Item> IRON_ORES = create("iron_ores");
	public static final TagKey<Item> GOLD_ORES = create("gold_ores");
	public static final TagKey<Item> DIAMOND_ORES = create("diamond_ores");
	public static final TagKey<Item> EMERALD_ORES = create("emerald_ores");
	public static final TagKey<Item> LAPIS_ORES = create("lapis_ores");
	public static final TagKey<Item> REDSTONE_ORES = create("redstone_ores");
	public static final TagKey<Item> COPPER_ORES = create("copper_ores");
	public static final TagKey<Item> SWORDS = create("swords");
	public static final TagKey<Item> PICKAXES = create("pickaxes");
	public static final TagKey<Item> AXES = create("axes");
	public static final TagKey<Item> SHOVELS = create("shovels");
	public static final TagKey<Item> HOES = create("hoes");
	public static final TagKey<Item> HEAD_ARMOR = create("head_armor");
	public static final TagKey<Item> CHEST_ARMOR = create("chest_armor");
	public static final TagKey<Item> LEG_ARMOR = create("leg_armor");
	public static final TagKey<Item> FOOT_ARMOR = create("foot_armor");
	public static final TagKey<Item> BOATS = create("boats");
	public static final TagKey<Item> CHEST_BOATS = create("chest_boats");
	public static final TagKey<Item> COALS = create("coals");
	public static final TagKey<Item> ARROWS = create("arrows");
	public static final TagKey<Item> WOODEN_TOOL_MATERIALS = create("wooden_tool_materials");
	public static final TagKey<Item> STONE_TOOL_MATERIALS = create("stone_tool_materials");
	public static final TagKey<Item> IRON_TOOL_MATERIALS = create("iron_tool_materials");
	public static final TagKey<Item> GOLD_TOOL_MATERIALS = create("gold_tool_materials");
	public static final TagKey<Item> DIAMOND_TOOL_MATERIALS = create("diamond_tool_materials");
	public static final TagKey<Item> NETHERITE_TOOL_MATERIALS = create("netherite_tool_materials");
	public static final TagKey<Item> COPPER_TOOL_MATERIALS = create("copper_tool_materials");
	public static final TagKey<Item> REPAIRS_LEATHER_ARMOR = create("repairs_leather_armor");
	public static final TagKey<Item> REPAIRS_CHAIN_ARMOR = create("repairs_chain_armor");
	public static final TagKey<Item> REPAIRS_IRON_ARMOR = create("repairs_iron_armor");
	public static final TagKey<Item> REPAIRS_GOLD_ARMOR = create("repairs_gold_armor");
	public static final TagKey<Item> REPAIRS_DIAMOND_ARMOR = create("repairs_diamond_armor");
	public static final TagKey<Item> REPAIRS_NETHERITE_ARMOR = create("repairs_netherite_armor");
	public static final TagKey<Item> REPAIRS_TURTLE_ARMOR = create("repairs_turtle_armor");
	public static final TagKey<Item> REPAIRS_COPPER_ARMOR = create("repairs_copper_armor");

	/**
	 * Public here, while the game keeps this helper private, so mod code that calls it compiles
	 * only against this stub.
	 */
	public static TagKey<Item> create(String name) {
		return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
	}
}
