// Stand-in for the game's class net.minecraft.util.Unit, written from the mod's calls.
package net.minecraft.util;

public enum Unit {
	INSTANCE
}
