/*
 * Defines an uncommon, non-stacking bracelet whose tooltip describes a speed bonus and an
 * armor-breaking chance. Each string is styled with section-sign color codes embedded in it.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class StrangebraceletItem extends Item {
	public StrangebraceletItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// Unlike the other items' tooltips, this override never calls super, so only these five
		// lines are added.
		components.accept(Component.literal("\u00A7b+5% к скорости передвижения"));
		components.accept(Component.literal("\u00A7e8% шанс проломить броню:"));
		// These two indented gray lines explain what the armor-break effect does.
		components.accept(Component.literal("\u00A77  броня врага поглощает урон вдвое хуже"));
		components.accept(Component.literal("\u00A77  и теряет вдвое больше прочности"));
		components.accept(Component.literal("\u00A78\"Странное украшение, пахнущее удачей.\""));
	}
}
