/*
 * Defines a stronger chestplate variant with its own armour material and a six-line tooltip about
 * jetpack fuel, flight, exhaust and resistances. This class only shows that text; the behaviour it
 * describes is not part of this class.
 */
package net.mcreator.smesharia.item;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

public abstract class ImprovedGermetisedJetpackItem extends Item {

    /**
     * Base durability 17 would give 17 × 16 = 272 for a chestplate, but Chestplate replaces it;
     * chestplate defence here is 7 rather than 6.
     */
    public static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
        17,
        Map.of(
            ArmorType.BOOTS,      3,
            ArmorType.LEGGINGS,   4,
            ArmorType.CHESTPLATE, 7,
            ArmorType.HELMET,     1,
            ArmorType.BODY,       5
        ),
        9,
        DeferredHolder.create(Registries.SOUND_EVENT, ResourceLocation.parse("item.armor.equip_leather")),
        1.5f, 0.1f,
        TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:improved_germetised_jetpack_repair_items")),
        ResourceKey.create(EquipmentAssets.ROOT_ID, ResourceLocation.parse("smesharia:improved_germetised_jetpack"))
    );

    /**
     * Private, so the nested Chestplate is the only subclass.
     */
    private ImprovedGermetisedJetpackItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display, Consumer<Component> tip, TooltipFlag flag) {
        // Parent lines come first, then the six fixed lines; the § codes inside each literal are
        // legacy colour codes.
        super.appendHoverText(stack, ctx, display, tip, flag);
        tip.accept(Component.literal("§7Вместимость: §f18 активированных угля"));
        tip.accept(Component.literal("§7Режим стабильного полёта: §fбыстро нажать §eПробел × 4"));
        tip.accept(Component.literal("§7  Shift — снижение, Пробел — подъём"));
        tip.accept(Component.literal("§cВыхлоп поджигает сущности под вами!"));
        tip.accept(Component.literal("§7Вода нейтрализует выхлоп на §f5 сек / 1 сек в воде"));
        tip.accept(Component.literal("§6Сопротивление огню и лаве (30%), кустам (30%)"));
    }

    public static class Chestplate extends ImprovedGermetisedJetpackItem {
        public Chestplate(Properties properties) {
            // Explicit durability of 968 is set after armour properties are applied.
            super(properties.rarity(Rarity.EPIC).humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE).durability(968));
        }
    }
}
