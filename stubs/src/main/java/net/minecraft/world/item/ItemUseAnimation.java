// Stand-in for the game's class net.minecraft.world.item.ItemUseAnimation, written from the mod's calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
	NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH, BUNDLE;
}
