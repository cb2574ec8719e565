/*
 * Defines an uncommon, non-stacking accessory whose only behavior here is its tooltip. The tooltip
 * opens with an italic hint to hold it in either hand. A gold title and gray bullet lines then
 * list gathering, farming and combat bonuses in Russian. The effects are not computed in this
 * class, so the numbers are plain text that must be kept in step by hand.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class StrangeaxeItem extends Item {
	public StrangeaxeItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// The usage hint sits above the title, so it reads first.
		components.accept(Component.literal("Аксессуар: держите в основной или второй руке").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
		components.accept(Component.literal("Странный топор").withStyle(ChatFormatting.GOLD));
		components.accept(Component.literal("• +15% к скорости добычи дерева").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• Вспашка области 2x2 настоящей мотыгой").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• +5% к скорости передвижения").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• +40% шанс яблока с листвы").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• +30% шанс саженца с листвы").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• 10% не потратить прочность инструмента").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• +1 к урону мотыгой, +8% к скорости атаки топором").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• 10% не потратить костную муку").withStyle(ChatFormatting.GRAY));
		// Only the armor-break line is red, which sets the combat effect apart from the gray
		// utility bonuses.
		components.accept(Component.literal("• 35% пролом брони на крите топором (-2 прочности)").withStyle(ChatFormatting.RED));
		super.appendHoverText(stack, context, tooltipDisplay, components, flag);
	}
}
