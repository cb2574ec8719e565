/*
 * Declares a rare item that stacks only to one, whose tooltip lists in Russian bonuses for holding
 * it in either hand: mining speed, drops, reach, luck and whole-block container pickup. Only the
 * tooltip text is defined here, added after the base lines each time the tooltip is built.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class UpdradedStrangekeyItem extends Item {
	public UpdradedStrangekeyItem(Item.Properties properties) {
		// Rarity and stack size are applied last, so they override any values in the passed
		// properties.
		super(properties.rarity(Rarity.RARE).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// Calling the parent first puts these lines after whatever the base item adds.
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		// ========== ЗАГОЛОВОК ==========
		components.accept(Component.literal("§8В любой руке:"));

		// ========== ШАХТЁРСТВО ==========
		components.accept(Component.literal("§7Все блоки §f+7.5%§7 быстрее (обсидиан §f+12.5%§7)"));
		components.accept(Component.literal("§7Тир пики сдвигается на 1 вниз · руды §f+10%"));
		components.accept(Component.literal("§7Эндер-сундук §f+50%§7 и §fвсегда выпадает"));
		components.accept(Component.literal("§7Наковальня всегда выпадает · верстак §f+15%"));
		components.accept(Component.literal("§7Скорость §f+5%§7 · досягаемость §f+1.5/+1§7 блока"));
		components.accept(Component.literal("§7Удача II + Добыча I · усталость §f-60%§7 быстрее"));

		// ========== КОНТЕЙНЕРЫ ==========
		components.accept(Component.literal("§bКонтейнеры (сундуки, печи и т.п.) добываются §fцеликом§b,"));
		components.accept(Component.literal("§bодним блоком — со всем содержимым внутри"));
	}
}
