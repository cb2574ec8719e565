// Stand-in for the game's class net.minecraft.world.entity.npc.VillagerTrades, written from the mod's calls.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Holds none of the game's trade tables.
 */
public class VillagerTrades {
	/** One trade a villager of a profession may offer at a level. */
	public interface ItemListing {
		MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random);
	}
}
