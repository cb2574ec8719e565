// Stand-in for the game's class net.minecraft.world.item.Items, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/**
 * The vanilla items the mod names, registered as minecraft:<lowercase name>. Block items are made for the
 * vanilla blocks the stand-in has; loading this class finally gives every other vanilla block (except
 * air, liquids, portals, fire and plants whose item has another name) a plain BlockItem under its own id.
 */
public class Items {
	public static final Item AIR = register("air", new AirItem(Blocks.AIR, new Item.Properties().setId(key("air"))));
	public static final Item AMETHYST_SHARD = register("amethyst_shard");
	public static final Item ARROW = register("arrow");
	public static final Item CLOCK = register("clock");
	public static final Item COAL = register("coal");
	public static final Item COMPASS = register("compass");
	public static final Item COPPER_INGOT = register("copper_ingot");
	public static final Item DIAMOND = register("diamond");
	public static final Item EMERALD = register("emerald");
	public static final Item FEATHER = register("feather");
	public static final Item GHAST_TEAR = register("ghast_tear");
	public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice");
	public static final Item GOLD_INGOT = register("gold_ingot");
	public static final Item GOLD_NUGGET = register("gold_nugget");
	public static final Item GUNPOWDER = register("gunpowder");
	public static final Item IRON_INGOT = register("iron_ingot");
	public static final Item IRON_NUGGET = register("iron_nugget");
	public static final Item MAGENTA_DYE = register("magenta_dye");
	public static final Item NAUTILUS_SHELL = register("nautilus_shell");
	public static final Item NETHERITE_SCRAP = register("netherite_scrap");
	public static final Item PINK_DYE = register("pink_dye");
	public static final Item QUARTZ = register("quartz");
	public static final Item RAW_COPPER = register("raw_copper");
	public static final Item RAW_GOLD = register("raw_gold");
	public static final Item RAW_IRON = register("raw_iron");
	public static final Item RED_DYE = register("red_dye");
	public static final Item STICK = register("stick");
	/**
	 * In the game, string, redstone and wheat seeds are block items that place tripwire, redstone
	 * wire and wheat crops. Here STRING, REDSTONE and WHEAT_SEEDS are plain items that place
	 * nothing.
	 */
	public static final Item STRING = register("string");
	public static final Item WHEAT = register("wheat");
	public static final Item YELLOW_DYE = register("yellow_dye");
	public static final Item REDSTONE = register("redstone");
	public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
	public static final Item BOOK = register("book");
	public static final Item BLUE_DYE = register("blue_dye");
	public static final Item FLINT = register("flint");
	public static final Item LEATHER = register("leather");
	public static final Item BONE_MEAL = register("bone_meal");
	public static final Item WHEAT_SEEDS = register("wheat_seeds");
	public static final Item BOWL = register("bowl");
	public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
	/**
	 * In the game, eggs, ender pearls, snowballs, the spyglass, shield, shears, flint and steel,
	 * frog spawn egg and both books have their own item classes with use behaviour. Here each is a
	 * plain Item that keeps only the stack size, rarity or durability given on its line.
	 */
	public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
	public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
	public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
	public static final Item SPYGLASS = register("spyglass", new Item.Properties().stacksTo(1));
	/**
	 * In the game, the totem also carries a death protection component. This stub sets only its
	 * stack size and rarity.
	 */
	public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	public static final Item SHIELD = register("shield", new Item.Properties().durability(336));
	public static final Item SHEARS = register("shears", new Item.Properties().durability(238));
	public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item.Properties().durability(64));
	/**
	 * In the game, horse armor is set up as equippable armor for horses. Here it is a plain item
	 * that stacks to one.
	 */
	public static final Item DIAMOND_HORSE_ARMOR = register("diamond_horse_armor", new Item.Properties().stacksTo(1));
	public static final Item FROG_SPAWN_EGG = register("frog_spawn_egg", new Item.Properties());
	public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));
	public static final Item WRITABLE_BOOK = register("writable_book", new Item.Properties().stacksTo(1));
	public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.3F).build()));
	public static final Item BAKED_POTATO = register("baked_potato", new Item.Properties().food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.6F).build()));
	public static final Item BEETROOT = register("beetroot", new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.6F).build()));
	/**
	 * In the game, eating beetroot soup hands back a bowl. These properties set only nutrition and
	 * saturation, so nothing is returned.
	 */
	public static final Item BEETROOT_SOUP = register("beetroot_soup", new Item.Properties().stacksTo(1).food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build()));
	public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build()));
	public static final Item COOKED_PORKCHOP = register("cooked_porkchop", new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build()));
	/**
	 * In the game, both golden apples also give status effects when eaten, and the poisonous
	 * potato has a chance to poison. The food properties here set only nutrition, saturation and
	 * always-edible, so eating them gives no effects.
	 */
	public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().rarity(Rarity.EPIC).component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build()));
	public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().rarity(Rarity.RARE).food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build()));
	public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(1.2F).build()));
	public static final Item MELON_SLICE = register("melon_slice", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
	public static final Item POISONOUS_POTATO = register("poisonous_potato", new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
	/**
	 * In the game, these crop foods are always block items that place their plant. Here blockItem
	 * returns a plain item that places nothing whenever this stub has no block with the second
	 * name.
	 */
	public static final Item CARROT = blockItem("carrot", "carrots", new Item.Properties().useItemDescriptionPrefix().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.6F).build()));
	public static final Item SWEET_BERRIES = blockItem("sweet_berries", "sweet_berry_bush", new Item.Properties().useItemDescriptionPrefix().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
	public static final Item GLOW_BERRIES = blockItem("glow_berries", "cave_vines", new Item.Properties().useItemDescriptionPrefix().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.1F).build()));
	public static final Item COCOA_BEANS = blockItem("cocoa_beans", "cocoa", new Item.Properties().useItemDescriptionPrefix());
	public static final Item POTATO = blockItem("potato", "potatoes", new Item.Properties().useItemDescriptionPrefix().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.3F).build()));
	public static final Item BUCKET = register("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().setId(key("bucket")).stacksTo(16)));
	public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().setId(key("water_bucket")).craftRemainder(BUCKET).stacksTo(1)));
	public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().setId(key("lava_bucket")).craftRemainder(BUCKET).stacksTo(1)));
	public static final Item ANVIL = register("anvil", new BlockItem(Blocks.ANVIL, new Item.Properties().setId(key("anvil")).useBlockDescriptionPrefix()));
	public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties().setId(key("dirt")).useBlockDescriptionPrefix()));
	public static final Item OAK_LEAVES = register("oak_leaves", new BlockItem(Blocks.OAK_LEAVES, new Item.Properties().setId(key("oak_leaves")).useBlockDescriptionPrefix()));
	public static final Item ENDER_CHEST = register("ender_chest", new BlockItem(Blocks.ENDER_CHEST, new Item.Properties().setId(key("ender_chest")).useBlockDescriptionPrefix()));
	public static final Item OBSIDIAN = register("obsidian", new BlockItem(Blocks.OBSIDIAN, new Item.Properties().setId(key("obsidian")).useBlockDescriptionPrefix()));
	public static final Item NETHERITE_BLOCK = register("netherite_block", new BlockItem(Blocks.NETHERITE_BLOCK, new Item.Properties().setId(key("netherite_block")).useBlockDescriptionPrefix().fireResistant()));
	public static final Item ACACIA_SAPLING = blockItem("acacia_sapling", "acacia_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item AZALEA = blockItem("azalea", "azalea", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item BELL = blockItem("bell", "bell", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item BIRCH_SAPLING = blockItem("birch_sapling", "birch_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item CAULDRON = blockItem("cauldron", "cauldron", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item CHERRY_SAPLING = blockItem("cherry_sapling", "cherry_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item COPPER_BLOCK = blockItem("copper_block", "copper_block", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item DARK_OAK_SAPLING = blockItem("dark_oak_sapling", "dark_oak_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item DIAMOND_BLOCK = blockItem("diamond_block", "diamond_block", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item EMERALD_BLOCK = blockItem("emerald_block", "emerald_block", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item FLOWERING_AZALEA = blockItem("flowering_azalea", "flowering_azalea", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item GOLD_BLOCK = blockItem("gold_block", "gold_block", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item IRON_BARS = blockItem("iron_bars", "iron_bars", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item IRON_BLOCK = blockItem("iron_block", "iron_block", new Item.Properties().useBlockDescriptionPrefix());
	/**
	 * In the game, doors use a two-block-high block item that places both halves. blockItem gives
	 * a plain BlockItem here.
	 */
	public static final Item IRON_DOOR = blockItem("iron_door", "iron_door", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item IRON_TRAPDOOR = blockItem("iron_trapdoor", "iron_trapdoor", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item JUNGLE_SAPLING = blockItem("jungle_sapling", "jungle_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item LANTERN = blockItem("lantern", "lantern", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item LIGHTNING_ROD = blockItem("lightning_rod", "lightning_rod", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item LODESTONE = blockItem("lodestone", "lodestone", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item MANGROVE_PROPAGULE = blockItem("mangrove_propagule", "mangrove_propagule", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item OAK_SAPLING = blockItem("oak_sapling", "oak_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item PALE_OAK_SAPLING = blockItem("pale_oak_sapling", "pale_oak_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item SOUL_LANTERN = blockItem("soul_lantern", "soul_lantern", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item SPRUCE_SAPLING = blockItem("spruce_sapling", "spruce_sapling", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item WAXED_COPPER_BLOCK = blockItem("waxed_copper_block", "waxed_copper_block", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item WAXED_CUT_COPPER = blockItem("waxed_cut_copper", "waxed_cut_copper", new Item.Properties().useBlockDescriptionPrefix());
	public static final Item HEAVY_CORE = blockItem("heavy_core", "heavy_core", new Item.Properties().useBlockDescriptionPrefix().rarity(Rarity.EPIC));
	public static final Item WOODEN_SWORD = register("wooden_sword", new Item.Properties().sword(ToolMaterial.WOOD, 3F, -2.4F));
	public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", new Item.Properties().pickaxe(ToolMaterial.WOOD, 1.0F, -2.8F));
	public static final Item WOODEN_AXE = register("wooden_axe", new AxeItem(ToolMaterial.WOOD, 6F, -3.2F, new Item.Properties().setId(key("wooden_axe"))));
	public static final Item WOODEN_SHOVEL = register("wooden_shovel", new ShovelItem(ToolMaterial.WOOD, 1.5F, -3.0F, new Item.Properties().setId(key("wooden_shovel"))));
	public static final Item WOODEN_HOE = register("wooden_hoe", new HoeItem(ToolMaterial.WOOD, 0F, -3.0F, new Item.Properties().setId(key("wooden_hoe"))));
	public static final Item STONE_SWORD = register("stone_sword", new Item.Properties().sword(ToolMaterial.STONE, 3F, -2.4F));
	public static final Item STONE_PICKAXE = register("stone_pickaxe", new Item.Properties().pickaxe(ToolMaterial.STONE, 1.0F, -2.8F));
	public static final Item STONE_AXE = register("stone_axe", new AxeItem(ToolMaterial.STONE, 7F, -3.2F, new Item.Properties().setId(key("stone_axe"))));
	public static final Item STONE_SHOVEL = register("stone_shovel", new ShovelItem(ToolMaterial.STONE, 1.5F, -3.0F, new Item.Properties().setId(key("stone_shovel"))));
	public static final Item STONE_HOE = register("stone_hoe", new HoeItem(ToolMaterial.STONE, -1F, -2.0F, new Item.Properties().setId(key("stone_hoe"))));
	public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().sword(ToolMaterial.IRON, 3F, -2.4F));
	public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().pickaxe(ToolMaterial.IRON, 1.0F, -2.8F));
	public static final Item IRON_AXE = register("iron_axe", new AxeItem(ToolMaterial.IRON, 6F, -3.1F, new Item.Properties().setId(key("iron_axe"))));
	public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(ToolMaterial.IRON, 1.5F, -3.0F, new Item.Properties().setId(key("iron_shovel"))));
	public static final Item IRON_HOE = register("iron_hoe", new HoeItem(ToolMaterial.IRON, -2F, -1.0F, new Item.Properties().setId(key("iron_hoe"))));
	public static final Item GOLDEN_SWORD = register("golden_sword", new Item.Properties().sword(ToolMaterial.GOLD, 3F, -2.4F));
	public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new Item.Properties().pickaxe(ToolMaterial.GOLD, 1.0F, -2.8F));
	public static final Item GOLDEN_AXE = register("golden_axe", new AxeItem(ToolMaterial.GOLD, 6F, -3.0F, new Item.Properties().setId(key("golden_axe"))));
	public static final Item GOLDEN_SHOVEL = register("golden_shovel", new ShovelItem(ToolMaterial.GOLD, 1.5F, -3.0F, new Item.Properties().setId(key("golden_shovel"))));
	public static final Item GOLDEN_HOE = register("golden_hoe", new HoeItem(ToolMaterial.GOLD, 0F, -3.0F, new Item.Properties().setId(key("golden_hoe"))));
	public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().sword(ToolMaterial.DIAMOND, 3F, -2.4F));
	public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().pickaxe(ToolMaterial.DIAMOND, 1.0F, -2.8F));
	public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(ToolMaterial.DIAMOND, 5F, -3.0F, new Item.Properties().setId(key("diamond_axe"))));
	public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new ShovelItem(ToolMaterial.DIAMOND, 1.5F, -3.0F, new Item.Properties().setId(key("diamond_shovel"))));
	public static final Item DIAMOND_HOE = register("diamond_hoe", new HoeItem(ToolMaterial.DIAMOND, -3F, 0.0F, new Item.Properties().setId(key("diamond_hoe"))));
	public static final Item NETHERITE_SWORD = register("netherite_sword", new Item.Properties().sword(ToolMaterial.NETHERITE, 3F, -2.4F).fireResistant());
	public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new Item.Properties().pickaxe(ToolMaterial.NETHERITE, 1.0F, -2.8F).fireResistant());
	public static final Item NETHERITE_AXE = register("netherite_axe", new AxeItem(ToolMaterial.NETHERITE, 5F, -3.0F, new Item.Properties().setId(key("netherite_axe")).fireResistant()));
	public static final Item NETHERITE_SHOVEL = register("netherite_shovel", new ShovelItem(ToolMaterial.NETHERITE, 1.5F, -3.0F, new Item.Properties().setId(key("netherite_shovel")).fireResistant()));
	public static final Item NETHERITE_HOE = register("netherite_hoe", new HoeItem(ToolMaterial.NETHERITE, -4F, 0.0F, new Item.Properties().setId(key("netherite_hoe")).fireResistant()));
	public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.HELMET));
	public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.CHESTPLATE));
	public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.LEGGINGS));
	public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", new Item.Properties().humanoidArmor(ArmorMaterials.CHAINMAIL, ArmorType.BOOTS));
	public static final Item IRON_HELMET = register("iron_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.HELMET));
	public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.CHESTPLATE));
	public static final Item IRON_LEGGINGS = register("iron_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.LEGGINGS));
	public static final Item IRON_BOOTS = register("iron_boots", new Item.Properties().humanoidArmor(ArmorMaterials.IRON, ArmorType.BOOTS));
	public static final Item GOLDEN_HELMET = register("golden_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.HELMET));
	public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.CHESTPLATE));
	public static final Item GOLDEN_LEGGINGS = register("golden_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.LEGGINGS));
	public static final Item GOLDEN_BOOTS = register("golden_boots", new Item.Properties().humanoidArmor(ArmorMaterials.GOLD, ArmorType.BOOTS));
	public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.HELMET));
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.CHESTPLATE));
	public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.LEGGINGS));
	public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item.Properties().humanoidArmor(ArmorMaterials.DIAMOND, ArmorType.BOOTS));
	public static final Item NETHERITE_HELMET = register("netherite_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.HELMET).fireResistant());
	public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.CHESTPLATE).fireResistant());
	public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.LEGGINGS).fireResistant());
	public static final Item NETHERITE_BOOTS = register("netherite_boots", new Item.Properties().humanoidArmor(ArmorMaterials.NETHERITE, ArmorType.BOOTS).fireResistant());
	public static final Item BOW = register("bow", new BowItem(new Item.Properties().setId(key("bow")).durability(384)));
	public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().setId(key("crossbow")).durability(465)));

	private static Item register(String name) {
		return register(name, new Item.Properties());
	}

	private static Item register(String name, Item.Properties properties) {
		return register(name, new Item(properties.setId(key(name))));
	}

	private static Item register(String name, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
	}

	private static ResourceKey<Item> key(String name) {
		return ResourceKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
	}

	/** A BlockItem for the vanilla block of that id when the stand-in has it, else a plain item. */
	private static Item blockItem(String name, String blockName, Item.Properties properties) {
		Block block = vanillaBlock(blockName);
		properties.setId(key(name));
		return register(name, block != null ? new BlockItem(block, properties) : new Item(properties));
	}

	private static Block vanillaBlock(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		if (!BuiltInRegistries.BLOCK.containsKey(id))
			return null;
		Block b = BuiltInRegistries.BLOCK.getValue(id);
		return b == null || b == Blocks.AIR ? null : b;
	}

	private static final java.util.Set<String> NO_ITEM = java.util.Set.of("air", "void_air", "cave_air", "water", "lava", "fire", "soul_fire", "nether_portal", "end_portal",
			"end_gateway", "moving_piston", "piston_head", "wheat", "carrots", "potatoes", "beetroots", "sweet_berry_bush", "cocoa", "cave_vines", "cave_vines_plant",
			"melon_stem", "pumpkin_stem", "attached_melon_stem", "attached_pumpkin_stem", "bamboo_sapling", "pitcher_crop", "torchflower_crop", "kelp_plant",
			"tall_seagrass", "bubble_column", "frosted_ice", "redstone_wire", "tripwire", "light");

	/**
	 * In the game, torches, signs, heads and banners share one item with their wall_ block
	 * variants, and beds and tall doors use their own item classes. This loop gives each standing
	 * block a plain BlockItem and skips every wall_ path. It also leaves "light" without an item,
	 * although the game has one.
	 */
	private static void registerRemainingBlockItems() {
		for (ResourceLocation id : new java.util.ArrayList<>(BuiltInRegistries.BLOCK.keySet())) {
			if (!"minecraft".equals(id.getNamespace()) || NO_ITEM.contains(id.getPath()) || id.getPath().contains("wall_") || id.getPath().startsWith("potted_"))
				continue;
			Block block = BuiltInRegistries.BLOCK.getValue(id);
			if (block == null || Item.BY_BLOCK.containsKey(block) || BuiltInRegistries.ITEM.containsKey(id))
				continue;
			register(id.getPath(), new BlockItem(block, new Item.Properties().setId(key(id.getPath())).useBlockDescriptionPrefix()));
		}
	}

	/** The item of the air block: always an empty stack. */
	static class AirItem extends BlockItem {
		AirItem(Block block, Item.Properties properties) {
			super(block, properties);
		}
	}

	static {
		registerRemainingBlockItems();
	}
}
