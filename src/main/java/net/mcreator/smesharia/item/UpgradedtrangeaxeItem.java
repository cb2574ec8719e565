/*
 * Defines a single-stack accessory axe whose only custom behaviour is a hover tooltip listing its
 * bonuses in Russian. Nothing in this class applies those bonuses. The tooltip override writes its
 * own lines before the base class adds any.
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

public class UpgradedtrangeaxeItem extends Item {

	public UpgradedtrangeaxeItem(Item.Properties properties) {
		// Rarity and stack size are set on the properties the caller passes in, replacing any
		// values already set there, so every instance stacks to one.
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> lines, TooltipFlag flag) {
		// Lines show in the order they are accepted: the grey italic usage hint, then the gold
		// name, then the grey bonus list, with the armour-break line in red at the end.
		lines.accept(Component.literal("Аксессуар: держите в основной или второй руке")
				.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
		lines.accept(Component.literal("Улучшенный странный топор").withStyle(ChatFormatting.GOLD));
		lines.accept(Component.literal("• +30% к скорости добычи дерева").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• Вспашка области 3x3 настоящей мотыгой").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• +7.5% к скорости передвижения").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• +80% шанс яблока с листвы").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• +50% шанс саженца с листвы").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• 18% не потратить прочность инструмента").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• +2 к урону мотыгой, +12% к скорости атаки топором")
				.withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• 20% не потратить костную муку").withStyle(ChatFormatting.GRAY));
		lines.accept(Component.literal("• 55% пролом брони на крите топором (-2 прочности)")
				.withStyle(ChatFormatting.RED));
		// Called last, so any lines from the base class appear below the custom ones.
		super.appendHoverText(stack, context, tooltipDisplay, lines, flag);
	}
}
