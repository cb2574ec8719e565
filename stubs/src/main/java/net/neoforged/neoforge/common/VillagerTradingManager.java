// Stand-in for the loader's class net.neoforged.neoforge.common.VillagerTradingManager, written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/** Builds each profession's trade lists (levels 1-5) by posting VillagerTradesEvent on the game bus. */
public class VillagerTradingManager {
	private static final Map<ResourceKey<VillagerProfession>, Map<Integer, List<VillagerTrades.ItemListing>>> TRADES = new LinkedHashMap<>();

	public static synchronized void loadTrades() {
		TRADES.clear();
		for (ResourceLocation id : BuiltInRegistries.VILLAGER_PROFESSION.keySet()) {
			ResourceKey<VillagerProfession> key = ResourceKey.create(Registries.VILLAGER_PROFESSION, id);
			Map<Integer, List<VillagerTrades.ItemListing>> trades = new LinkedHashMap<>();
			// Each level starts empty here; the loader starts from the game's own trades.
			for (int level = 1; level <= 5; level++)
				trades.put(level, new ArrayList<>());
			NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, key));
			TRADES.put(key, trades);
		}
	}

	/** The trades of a profession by level (empty lists when none). */
	public static synchronized Map<Integer, List<VillagerTrades.ItemListing>> getTrades(ResourceKey<VillagerProfession> profession) {
		Map<Integer, List<VillagerTrades.ItemListing>> t = TRADES.get(profession);
		return t == null ? Collections.emptyMap() : Collections.unmodifiableMap(t);
	}
}
