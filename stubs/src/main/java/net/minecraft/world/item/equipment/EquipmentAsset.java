// Stand-in for the game's class net.minecraft.world.item.equipment.EquipmentAsset, written from the mod's calls.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
