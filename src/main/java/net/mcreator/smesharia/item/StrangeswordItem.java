/*
 * Defines a single-stack uncommon item whose only custom behaviour is adding fixed, colour-coded
 * lines to its tooltip after the default ones.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class StrangeswordItem extends Item {
	public StrangeswordItem(Item.Properties properties) {
		// Rarity and stack size are forced here, overriding whatever the caller set on these
		// properties.
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipOutput, TooltipFlag flag) {
		// The default tooltip lines come first, so these six lines always follow them.
		super.appendHoverText(itemstack, context, tooltipDisplay, tooltipOutput, flag);

		// The § codes set colours inline; the figures are display text only and nothing in this
		// class applies them.
		tooltipOutput.accept(Component.literal("§8В любой руке:"));
		tooltipOutput.accept(Component.literal("§730% шанс §f+15%§7 урона · 5% двойной урон"));
		tooltipOutput.accept(Component.literal("§7Дистанция §f+1§7 · скорость атаки §f+7.5%"));
		tooltipOutput.accept(Component.literal("§7§c≤8HP §f+7.5%§7 скор · §c≤4HP §7×1.5 · §c≤1HP §7×2"));
		tooltipOutput.accept(Component.literal("§75% шанс §f-10%§7 входящего урона"));
		tooltipOutput.accept(Component.literal("§7Без урона §f10с§7 → §aщит §f25%§7/§f40%§7/§f55%"));
	}
}
