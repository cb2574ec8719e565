// Stand-in for the game's class net.minecraft.world.entity.SpawnPlacementTypes, written from the mod's calls.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
	/**
	 * Unlike the game's types, these test no spawn positions.
	 */
	SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {
	};
	SpawnPlacementType IN_WATER = new SpawnPlacementType() {
	};
	SpawnPlacementType IN_LAVA = new SpawnPlacementType() {
	};
	SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
	};
}
