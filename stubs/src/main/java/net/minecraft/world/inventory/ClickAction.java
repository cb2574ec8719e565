// Stand-in for the game's class net.minecraft.world.inventory.ClickAction, written from the mod's calls.
package net.minecraft.world.inventory;

public enum ClickAction {
	PRIMARY, SECONDARY;
}
