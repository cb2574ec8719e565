/*
 * Adds trade offers for the "smesharia:discoverer" villager profession when the game builds
 * villager trades. Each guarded block compares the event's profession key with that id and, on a
 * match, appends one listing to the list for a villager level (1, 3, 4 or 5). Listings are
 * appended in source order, so within one level that is the order the offers sit in the list. For
 * any other profession every check fails and nothing is added.
 */
package net.mcreator.smesharia.init;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.BasicItemListing;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

/**
 * With no bus given, the annotation subscribes on the game event bus, where VillagerTradesEvent is
 * posted.
 */
@EventBusSubscriber
public class SmeshariaModTrades {
	@SubscribeEvent
	public static void registerTrades(VillagerTradesEvent event) {
		// The == compares references and relies on ResourceKey.create returning the same cached
		// instance for the same registry and location.
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			// Level 1 is the novice list. The arguments are price, result, max uses 4, villager XP
			// 10 and price multiplier 0.05, so 8 AMMONITUM buy one emerald up to 4 times before a
			// restock.
			event.getTrades().get(1)
					.add(new BasicItemListing(new ItemStack(SmeshariaModItems.AMMONITUM.get(), 8), new ItemStack(Items.EMERALD), 4, 10, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			event.getTrades().get(1).add(new BasicItemListing(new ItemStack(Items.AMETHYST_SHARD, 4), new ItemStack(Items.EMERALD), 10, 10, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			// This form takes two cost stacks, 2 quartz plus a ghast tear, for one emerald.
			event.getTrades().get(1).add(new BasicItemListing(new ItemStack(Items.QUARTZ, 2), new ItemStack(Items.GHAST_TEAR), new ItemStack(Items.EMERALD), 10, 10, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			// At level 3, 12 emeralds buy one STEELPLATE, 3 times per restock, giving the villager
			// 20 XP each time.
			event.getTrades().get(3).add(new BasicItemListing(new ItemStack(Items.EMERALD, 12), new ItemStack(SmeshariaModItems.STEELPLATE.get()), 3, 20, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			// A block can be passed straight to ItemStack because blocks are ItemLike; the stack
			// holds the block's item form.
			event.getTrades().get(4).add(new BasicItemListing(new ItemStack(Items.EMERALD, 24), new ItemStack(SmeshariaModBlocks.COMPRESSOR.get()), 2, 50, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			event.getTrades().get(5).add(
					new BasicItemListing(new ItemStack(Items.EMERALD, 8), new ItemStack(SmeshariaModBlocks.AMMONITUMBLOCK.get(), 4), 15, 30, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			event.getTrades().get(5).add(new BasicItemListing(new ItemStack(Items.EMERALD, 4), new ItemStack(SmeshariaModItems.AMMONIUM.get()),
					new ItemStack(SmeshariaModBlocks.AMMONITUMBLOCKBRICKS.get(), 3), 20, 30, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			event.getTrades().get(5).add(new BasicItemListing(new ItemStack(Items.DIAMOND, 64), new ItemStack(Items.STICK), 10, 5, 0.05f));
		}
		if (event.getType() == ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.parse("smesharia:discoverer"))) {
			// This is also a level 3 offer, so it comes after the STEELPLATE offer in that level's
			// list.
			event.getTrades().get(3).add(new BasicItemListing(new ItemStack(SmeshariaModItems.PLANTTHEMEDISC.get()), new ItemStack(Items.EMERALD, 8), 4, 5, 0.05f));
		}
	}
}
