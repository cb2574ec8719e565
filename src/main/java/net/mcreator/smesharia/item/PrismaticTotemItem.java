/*
 * Defines an epic-rarity totem with three points of durability. Its tooltip lists, in Russian, the
 * bonuses the item grants while it is carried. The class only sets item properties and builds
 * display text. None of the listed effects are computed here, so changing a number means editing
 * its tooltip line by hand.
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

public class PrismaticTotemItem extends Item {
	public PrismaticTotemItem(Item.Properties properties) {
		// Three durability points match the tooltip's three saves from death. In vanilla, giving
		// an item durability also limits its stack size to one.
		super(properties.rarity(Rarity.EPIC).durability(3));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// The bold light-purple title comes first. A gray heading and one bullet per effect
		// follow, each colored by its theme.
		components.accept(Component.literal("Призматический тотем").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
		components.accept(Component.literal("Действует, пока лежит в инвентаре:").withStyle(ChatFormatting.GRAY));
		components.accept(Component.literal("• +20% урона атак (+50% при ≤4 ❤)").withStyle(ChatFormatting.RED));
		components.accept(Component.literal("• +15% дальности снарядов (лук/арбалет/трезубец)").withStyle(ChatFormatting.AQUA));
		components.accept(Component.literal("• 10% не тратить эндер-жемчуг/снежок/яйцо").withStyle(ChatFormatting.AQUA));
		components.accept(Component.literal("• Спасает от смерти как тотем (\u22121 прочность, всего 3)").withStyle(ChatFormatting.GOLD));
		components.accept(Component.literal("• При полном HP и 5с без урона — первый удар вдвое слабее").withStyle(ChatFormatting.GREEN));
		components.accept(Component.literal("• +7.5% скорости при ≤80% HP").withStyle(ChatFormatting.GREEN));
		components.accept(Component.literal("• +5% скорости атаки").withStyle(ChatFormatting.RED));
		components.accept(Component.literal("• Лук/арбалет заряжаются на 9% быстрее").withStyle(ChatFormatting.AQUA));
		components.accept(Component.literal("• Пузырьки под водой тратятся на 40% медленнее").withStyle(ChatFormatting.BLUE));
		components.accept(Component.literal("• 30% игнора урона лавы (60% в полном незерите)").withStyle(ChatFormatting.GOLD));
		components.accept(Component.literal("• Тушится от огня на 25% быстрее").withStyle(ChatFormatting.GOLD));
		components.accept(Component.literal("• Золотое яблоко лечит 3 ❤ вместо 2").withStyle(ChatFormatting.YELLOW));
		// This is called after the custom lines, so anything the superclass adds appears below
		// them.
		super.appendHoverText(stack, context, tooltipDisplay, components, flag);
	}
}
