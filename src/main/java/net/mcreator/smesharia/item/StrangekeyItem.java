/*
 * Defines an uncommon, non-stacking key. Its tooltip lists, in Russian, the mining, reach, luck
 * and container-pickup bonuses that apply while it is held in either hand. Colors come from
 * section-sign codes embedded in each literal.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class StrangekeyItem extends Item {
	public StrangekeyItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// super runs first, so these lines follow whatever the superclass adds.
		super.appendHoverText(stack, context, tooltipDisplay, tooltip, flag);
		tooltip.accept(Component.literal("\u00A78В любой руке:"));
		tooltip.accept(Component.literal("\u00A77Все блоки \u00A7f+5%\u00A77 быстрее (обсидиан \u00A7f+7.5%\u00A77)"));
		tooltip.accept(Component.literal("\u00A77Тир пики сдвигается на 1 вниз"));
		tooltip.accept(Component.literal("\u00A77Эндер-сундук: \u00A7fвсегда выпадает\u00A77, \u00A7f+30%\u00A77 скорость"));
		// White spans mark the numbers, and gray resumes after each one so the surrounding text
		// keeps its color.
		tooltip.accept(Component.literal("\u00A77Скорость \u00A7f+3%\u00A77 · достигаемость \u00A7f+1/+0.5\u00A77 блока"));
		tooltip.accept(Component.literal("\u00A77Удача I · усталость падает \u00A7f-30%\u00A77 быстрее"));
		// One sentence spans these two aqua lines, so edit them together.
		tooltip.accept(Component.literal("\u00A7bКонтейнеры (сундуки, печи и т.п.) добываются \u00A7fцеликом\u00A7b,"));
		tooltip.accept(Component.literal("\u00A7bодним блоком — со всем содержимым внутри"));
	}
}
