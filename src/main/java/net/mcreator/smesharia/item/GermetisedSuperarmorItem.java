/*
 * Builds one armour material and four humanoid armour pieces on it. Each nested piece passes the
 * shared ARMOR_MATERIAL and its ArmorType to Item.Properties.humanoidArmor before the private base
 * constructor runs. Defence, toughness, durability, the repair tag and the model asset therefore
 * all come from that one record.
 */
package net.mcreator.smesharia.item;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * The four hermetic (germetised) superarmour pieces share ARMOR_MATERIAL. Handlers recognise the pieces by their ids.
 */
public abstract class GermetisedSuperarmorItem extends Item {
	/**
	 * Durability multiplier, per-slot defence, enchantability, equip sound, toughness, knockback
	 * resistance, repair tag and equipment asset key, in record order.
	 */
	public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(37, Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 11), 12,
			DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.parse("item.armor.equip_iron")), 2.5f, 0.1f, TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:germetised_superarmor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.parse("smesharia:germetised_superarmor")));

	/**
	 * Private, so the four nested classes are the only possible subclasses of the abstract outer
	 * type.
	 */
	private GermetisedSuperarmorItem(Item.Properties properties) {
		super(properties);
	}

	/**
	 * Gets 3 defence from the material map; durability is the multiplier times the slot's base,
	 * here 37 × 11 = 407.
	 */
	public static class Helmet extends GermetisedSuperarmorItem {
		public Helmet(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.HELMET));
		}
	}

	/**
	 * Gets 8 defence and 37 × 16 = 592 durability; with leggings (6) and boots (3) a full set
	 * gives 3 + 8 + 6 + 3 = 20 defence.
	 */
	public static class Chestplate extends GermetisedSuperarmorItem {
		public Chestplate(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE));
		}
	}

	/**
	 * Gets 6 defence and 37 × 15 = 555 durability.
	 */
	public static class Leggings extends GermetisedSuperarmorItem {
		public Leggings(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.LEGGINGS));
		}
	}

	/**
	 * Gets 3 defence and 37 × 13 = 481 durability; none of the four pieces takes the map's BODY
	 * value of 11.
	 */
	public static class Boots extends GermetisedSuperarmorItem {
		public Boots(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.BOOTS));
		}
	}
}
