// Stand-in for the game's class net.minecraft.core.component.DataComponents, written from the mod's calls.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;

public class DataComponents {
	public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
	public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size");
	public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage");
	public static final DataComponentType<Integer> DAMAGE = register("damage");
	public static final DataComponentType<Boolean> UNBREAKABLE = register("unbreakable");
	public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
	public static final DataComponentType<Component> ITEM_NAME = register("item_name");
	public static final DataComponentType<ItemLore> LORE = register("lore");
	public static final DataComponentType<Rarity> RARITY = register("rarity");
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments");
	public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost");
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override");
	/**
	 * Holds a plain Integer here; the game's component holds an Enchantable record.
	 */
	public static final DataComponentType<Integer> ENCHANTABLE = register("enchantable");
	public static final DataComponentType<FoodProperties> FOOD = register("food");
	public static final DataComponentType<Consumable> CONSUMABLE = register("consumable");
	public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable");
	public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = register("tooltip_display");
	public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = register("written_book_content");
	public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = register("block_entity_data");
	public static final DataComponentType<CustomData> ENTITY_DATA = register("entity_data");
	public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = register("bucket_entity_data");
	/**
	 * Holds a plain Integer here; the game's component holds a DyedItemColor.
	 */
	public static final DataComponentType<Integer> DYED_COLOR = register("dyed_color");

	/**
	 * Builds a bare type with no codecs and registers it under the minecraft namespace; the game's
	 * types also carry persistent and network codecs.
	 */
	private static <T> DataComponentType<T> register(String name) {
		DataComponentType<T> type = new DataComponentType<>(name);
		Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), type);
		return type;
	}
}
