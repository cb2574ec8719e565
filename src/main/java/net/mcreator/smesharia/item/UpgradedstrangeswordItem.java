/*
 * Declares a rare item that stacks only to one, whose tooltip lists in Russian combat bonuses for
 * holding it in either hand; the tooltip is the only behaviour defined here.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class UpgradedstrangeswordItem extends Item {
	public UpgradedstrangeswordItem(Item.Properties properties) {
		super(properties.rarity(Rarity.RARE).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// The parent lines come first, so these rows always follow the base tooltip.
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		// ========== ЗАГОЛОВОК ==========
		components.accept(Component.literal("§8В любой руке:"));

		// ========== БОЕВЫЕ ПАССИВКИ ==========
		components.accept(Component.literal("§735% шанс §f+25%§7 урона · 7.55% двойной урон"));
		components.accept(Component.literal("§7Дистанция §f+1.5§7 · скорость атаки §f+9.5%"));
		// Each health threshold is switched to red with §c, then back to white or grey for its
		// value; the leading §7 is replaced at once by §c.
		components.accept(Component.literal("§7§c≤8HP §f+12.5%§7 скор · §c≤4HP §7×1.5 · §c≤1HP §7×2"));
		components.accept(Component.literal("§75% шанс §f-10%§7 входящего урона"));
		// Three shield tiers follow the arrow, each number shown in white and separated by grey
		// slashes.
		components.accept(Component.literal("§7Без урона §f10с§7 → §aщит §f40%§7/§f60%§7/§f85%"));
	}
}
