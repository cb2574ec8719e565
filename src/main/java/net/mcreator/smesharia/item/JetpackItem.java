/*
 * Declares the jetpack armor material and a rare chestplate item built from it. The private
 * constructor means JetpackItem can only be extended by classes nested in this file, so Chestplate
 * is the only way shown here to create one. The abstract class adds no behavior beyond Item.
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

public abstract class JetpackItem extends Item {

    /**
     * The arguments follow the ArmorMaterial record order: durability multiplier 32, defense per
     * armor type, enchantment value 9, equip sound, toughness 1.5, knockback resistance 0.1,
     * repair item tag, and the equipment asset key used for the worn model.
     */
    public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
            32,
            Map.of(
                    ArmorType.BOOTS, 3,
                    ArmorType.LEGGINGS, 4,
                    ArmorType.CHESTPLATE, 2,
                    ArmorType.HELMET, 1,
                    ArmorType.BODY, 2
            ),
            9,
            DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.parse("item.armor.equip_leather")),
            1.5f,
            0.1f,
            TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:jetpack_repair_items")),
            ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.parse("smesharia:jetpack"))
    );

    private JetpackItem(Item.Properties properties) {
        super(properties);
    }

    public static class Chestplate extends JetpackItem {
        public Chestplate(Item.Properties properties) {
            // Of the defense map, only the CHESTPLATE entry (2) applies to this item.
            super(properties.rarity(Rarity.RARE).humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE));
        }
    }
}
