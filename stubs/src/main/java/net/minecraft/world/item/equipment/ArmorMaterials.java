// Stand-in for the game's class net.minecraft.world.item.equipment.ArmorMaterials, written from the mod's calls.
package net.minecraft.world.item.equipment;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;

public interface ArmorMaterials {
	ArmorMaterial CHAINMAIL = make(15, 1, 4, 5, 2, 4, 12, "chain", 0.0F, 0.0F, "repairs_chain_armor", EquipmentAssets.CHAINMAIL);
	ArmorMaterial IRON = make(15, 2, 5, 6, 2, 5, 9, "iron", 0.0F, 0.0F, "repairs_iron_armor", EquipmentAssets.IRON);
	ArmorMaterial GOLD = make(7, 1, 3, 5, 2, 7, 25, "gold", 0.0F, 0.0F, "repairs_gold_armor", EquipmentAssets.GOLD);
	ArmorMaterial DIAMOND = make(33, 3, 6, 8, 3, 11, 10, "diamond", 2.0F, 0.0F, "repairs_diamond_armor", EquipmentAssets.DIAMOND);
	ArmorMaterial NETHERITE = make(37, 3, 6, 8, 3, 19, 15, "netherite", 3.0F, 0.1F, "repairs_netherite_armor", EquipmentAssets.NETHERITE);

	private static ArmorMaterial make(int durability, int boots, int legs, int chest, int helmet, int body, int ench, String sound, float toughness, float kb, String repairTag,
			net.minecraft.resources.ResourceKey<EquipmentAsset> asset) {
		// This stub builds a fresh direct holder for each equip sound, while the game uses the
		// registered holders of its sound event constants.
		return new ArmorMaterial(durability, Map.of(ArmorType.BOOTS, boots, ArmorType.LEGGINGS, legs, ArmorType.CHESTPLATE, chest, ArmorType.HELMET, helmet, ArmorType.BODY, body), ench,
				Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("item.armor.equip_" + sound))), toughness, kb,
				TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(repairTag)), asset);
	}
}
