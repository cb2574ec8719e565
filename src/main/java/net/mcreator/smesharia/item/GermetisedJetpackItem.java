/*
 * Declares an armour material and a chestplate made from it. The abstract outer class has a
 * private constructor, so the nested Chestplate is the only subclass.
 */
package net.mcreator.smesharia.item;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

public abstract class GermetisedJetpackItem extends Item {

    /**
     * Base durability 64 is scaled by armour type, giving 64 × 16 = 1024 for a chestplate. Then
     * come per-slot defence, enchantability 9, the leather equip sound, toughness 1.5, knockback
     * resistance 0.1, the repair tag and the equipment asset used for rendering.
     */
    public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
        64,
        Map.of(
            ArmorType.BOOTS,      3,
            ArmorType.LEGGINGS,   4,
            ArmorType.CHESTPLATE, 6,
            ArmorType.HELMET,     1,
            ArmorType.BODY,       5
        ),
        9,
        DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.parse("item.armor.equip_leather")),
        1.5f, 0.1f,
        TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:germetised_jetpack_repair_items")),
        ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.parse("smesharia:germetised_jetpack"))
    );

    private GermetisedJetpackItem(Properties properties) {
        super(properties);
    }

    public static class Chestplate extends GermetisedJetpackItem {
        public Chestplate(Properties properties) {
            // Only the CHESTPLATE defence of 6 applies to this item.
            super(properties.rarity(Rarity.RARE).humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE));
        }
    }
}
