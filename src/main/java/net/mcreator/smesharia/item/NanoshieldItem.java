/*
 * Defines a rare shield item with 512 durability that can be repaired from a tag but not by
 * combining two shields. NanoshieldHandler keeps its upgrade and energy data on the stack. This
 * class lets diamonds, netherite ingots and netherite blocks be right-clicked onto the shield to
 * upgrade it. On the client, it briefly swaps the durability bar for a blinking energy bar after a
 * hit. overrideStackedOnOther always returns false, so carrying the shield onto another slot keeps
 * vanilla behavior.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.init.NanoshieldHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

/**
 * Нано-Щит. Прокачка и запас энергии хранятся через {@link NanoshieldHandler}.
 */
public class NanoshieldItem extends Item {

    public NanoshieldItem(Item.Properties properties) {
        super(properties.rarity(Rarity.RARE).durability(512)
                .repairable(TagKey.create(Registries.ITEM,
                        ResourceLocation.parse("smesharia:nanoshield_repair_items"))).setNoCombineRepair());
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        // Прокачка щита: ПКМ алмазом, незеритовым слитком или блоком незерита с курсора.
        if (action != ClickAction.SECONDARY || other.isEmpty()) return false;
        // true is returned whenever one of these three items is on the cursor, whatever tryUpgrade
        // does, so the click never falls through to normal slot handling. Unlike the nanogun, this
        // runs on both sides.
        if (other.is(Items.DIAMOND) || other.is(Items.NETHERITE_INGOT) || other.is(Items.NETHERITE_BLOCK)) {
            NanoshieldHandler.tryUpgrade(stack, other, player);
            return true;
        }
        return false;
    }

    @Override
    public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
        return false;
    }

    /**
     * В течение 10 тиков после последнего попадания ("nano_last_hit") бар
     * мигает и показывает запас энергии щита ("nano_hp") вместо прочности.
     */
    private static boolean showEnergyFlash(ItemStack stack) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Without a client level there is no game time to compare, so the normal bar is shown.
        if (mc == null || mc.level == null) return false;
        long now = mc.level.getGameTime();
        long last = NanoshieldHandler.getLong(stack, "nano_last_hit");
        long dt = now - last;
        // A negative gap, such as a hit time ahead of the client clock, or a gap over 10 ticks
        // disables the flash.
        if (dt < 0 || dt > 10) return false; // 10 гейм-тиков ≈ полсекунды
        // Worked example: dt 0–1 gives 0 (shown), 2–3 gives 1 (hidden), 4–5 shown, 6–7 hidden, 8–9
        // shown, and 10 gives 5 (hidden).
        return (dt / 2) % 2 == 0;  // моргание: 2 тика вкл, 2 тика выкл
    }

    /**
     * Forcing the bar visible during the flash lets the energy bar appear even when the shield is
     * undamaged.
     */
    @Override public boolean isBarVisible(ItemStack stack) { return showEnergyFlash(stack) || super.isBarVisible(stack); }
    @Override public int getBarWidth(ItemStack stack) {
        if (!showEnergyFlash(stack)) return super.getBarWidth(stack);
        float hp = NanoshieldHandler.getFloat(stack, "nano_hp");
        float max = NanoshieldHandler.maxHp(stack);
        // A non-positive maximum returns an empty bar instead of dividing by zero.
        if (max <= 0f) return 0;
        // The bar is 13 pixels wide, the same as a vanilla durability bar. For example, hp 30 of
        // max 40 gives round(13 * 0.75) = round(9.75) = 10.
        return Math.round(13.0F * Mth.clamp(hp / max, 0.0F, 1.0F));
    }
    @Override public int getBarColor(ItemStack stack) {
        if (!showEnergyFlash(stack)) return super.getBarColor(stack);
        // Цвет полосы: от красного (пусто) к голубому (полон).
        float hp = NanoshieldHandler.getFloat(stack, "nano_hp");
        float max = NanoshieldHandler.maxHp(stack);
        float ratio = max > 0f ? Mth.clamp(hp / max, 0.0F, 1.0F) : 0f;
        // The hue scales linearly with the ratio; for example, half energy gives hue 0.275, and a
        // non-positive maximum gives hue 0.
        float hue = ratio * 0.55f; // 0=красный, 0.55=голубой
        return Mth.hsvToRgb(hue, 1.0f, 1.0f);
    }
}
