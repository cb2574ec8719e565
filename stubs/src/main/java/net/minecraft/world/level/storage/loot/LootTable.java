// Stand-in for the game's class net.minecraft.world.level.storage.loot.LootTable, written from the mod's calls.
package net.minecraft.world.level.storage.loot;

/** Only named as the type of loot-table keys (Block.getLootTable, Properties.overrideLootTable); no loot is rolled. */
public class LootTable {
	public static final LootTable EMPTY = new LootTable();
}
