// Stand-in for the game's class net.minecraft.world.entity.RelativeMovement, written from the mod's calls.
package net.minecraft.world.entity;

public enum RelativeMovement {
	X, Y, Z, Y_ROT, X_ROT
}
