// Stand-in for the game's class net.minecraft.world.item.CreativeModeTabs, written from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
	public static final ResourceKey<CreativeModeTab> COLORED_BLOCKS = key("colored_blocks");
	public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
	public static final ResourceKey<CreativeModeTab> REDSTONE_BLOCKS = key("redstone_blocks");
	public static final ResourceKey<CreativeModeTab> HOTBAR = key("hotbar");
	public static final ResourceKey<CreativeModeTab> SEARCH = key("search");
	public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");
	public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
	public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = key("food_and_drinks");
	public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");
	public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = key("spawn_eggs");
	public static final ResourceKey<CreativeModeTab> OP_BLOCKS = key("op_blocks");
	public static final ResourceKey<CreativeModeTab> INVENTORY = key("inventory");

	private static final List<ResourceKey<CreativeModeTab>> VANILLA = List.of(BUILDING_BLOCKS, COLORED_BLOCKS, NATURAL_BLOCKS, FUNCTIONAL_BLOCKS, REDSTONE_BLOCKS, HOTBAR, SEARCH,
			TOOLS_AND_UTILITIES, COMBAT, FOOD_AND_DRINKS, INGREDIENTS, SPAWN_EGGS, OP_BLOCKS, INVENTORY);
	private static boolean bootstrapped;

	static {
		bootstrap();
	}

	private static ResourceKey<CreativeModeTab> key(String name) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
	}

	/** Registers the vanilla tabs (empty of vanilla items) into BuiltInRegistries.CREATIVE_MODE_TAB; idempotent. */
	public static synchronized void bootstrap() {
		if (bootstrapped)
			return;
		bootstrapped = true;
		for (ResourceKey<CreativeModeTab> k : VANILLA) {
			// Tabs get only a title from a default builder, with no placement and no special type,
			// whereas the game places each tab and gives hotbar, search and inventory their own
			// types; titles use the path, as itemGroup.building_blocks, where the game has
			// itemGroup.buildingBlocks.
			if (BuiltInRegistries.CREATIVE_MODE_TAB.getValue(k.location()) == null)
				Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, k.location(),
						CreativeModeTab.builder().title(Component.translatable("itemGroup." + k.location().getPath())).build());
		}
	}

	public static List<ResourceKey<CreativeModeTab>> vanillaTabs() {
		return VANILLA;
	}

	/** Every registered tab (vanilla first, then the mod's), in registry order. */
	public static List<CreativeModeTab> allTabs() {
		bootstrap();
		List<CreativeModeTab> tabs = new ArrayList<>();
		for (CreativeModeTab t : BuiltInRegistries.CREATIVE_MODE_TAB)
			tabs.add(t);
		return tabs;
	}
}
