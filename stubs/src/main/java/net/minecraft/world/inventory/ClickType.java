// Stand-in for the game's class net.minecraft.world.inventory.ClickType, written from the mod's calls.
package net.minecraft.world.inventory;

public enum ClickType {
	PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL;
}
