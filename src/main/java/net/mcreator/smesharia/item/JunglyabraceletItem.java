/*
 * Defines an unstackable, uncommon bracelet whose only custom behavior is its tooltip. The tooltip
 * is a bold title, a gray note that the bracelet works while it is in the inventory, and ten
 * colored lines listing farming and food bonuses. The chances and amounts in those lines are plain
 * text; nothing in this class computes or applies them.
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

public class JunglyabraceletItem extends Item {

	public JunglyabraceletItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> adder, TooltipFlag flag) {
		adder.accept(Component.literal("Браслет Джунгли").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
		adder.accept(Component.literal("Действует, пока лежит в инвентаре:").withStyle(ChatFormatting.GRAY));
		adder.accept(Component.literal("• Спелая пшеница: 50% на +1 пшеницу").withStyle(ChatFormatting.YELLOW));
		adder.accept(Component.literal("• Арбуз: 75% на +1–2 дольки").withStyle(ChatFormatting.GREEN));
		adder.accept(Component.literal("• Ядовитой картошки выпадает на 30% меньше").withStyle(ChatFormatting.DARK_GREEN));
		adder.accept(Component.literal("• Печ. картофель +20%, стейк/свинина +15%, зол. морковь +12% насыщения").withStyle(ChatFormatting.GOLD));
		adder.accept(Component.literal("• Свекольный суп +2 голода; зол. морковь/стейк/свинина 50% на +1").withStyle(ChatFormatting.RED));
		adder.accept(Component.literal("• Сбор ягод (ПКМ): 50% +1 и 25% ещё +1").withStyle(ChatFormatting.LIGHT_PURPLE));
		adder.accept(Component.literal("• Мотыга: 20% не тратить прочность, +1.5 урона").withStyle(ChatFormatting.AQUA));
		adder.accept(Component.literal("• Костная мука: 25% не тратится").withStyle(ChatFormatting.WHITE));
		adder.accept(Component.literal("• Ягоды при съедании: 35% на +1 голода").withStyle(ChatFormatting.LIGHT_PURPLE));
		adder.accept(Component.literal("• Морковь/свёкла: 30% на +1 и 15% на +2").withStyle(ChatFormatting.GOLD));

		// The base tooltip is appended after the custom lines, so any lines the base adds appear
		// below the bracelet's description rather than above it as in the shuriken and muromasa
		// tooltips.
		super.appendHoverText(stack, context, tooltipDisplay, adder, flag);
	}
}
