// Stand-in for the game's class net.minecraft.world.entity.SpawnPlacementType, written from the mod's calls.
package net.minecraft.world.entity;

public interface SpawnPlacementType {
}
