/*
 * Defines a rare shuriken that stacks to 48 and hands the actual throw to ShurikenLogicProcedure
 * with the "uranium" type. use checks the item cooldown, launches only on the server, and then
 * starts a 10-tick cooldown on both sides.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.mcreator.smesharia.procedures.ShurikenLogicProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class UraniumshurikenItem extends Item {

	public UraniumshurikenItem(Item.Properties properties) {
		super(properties.rarity(Rarity.RARE).stacksTo(48));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.getItemInHand(hand);
		if (!entity.getCooldowns().isOnCooldown(itemstack)) {
			// The launch runs only on the server side, while the cooldown below is set on
			// whichever side calls use.
			if (!world.isClientSide()) {
				ShurikenLogicProcedure.launchShuriken(world, entity, itemstack, "uranium");
			}
			entity.getCooldowns().addCooldown(itemstack, 10);
			return InteractionResult.CONSUME;
		}
		// While the 10-tick cooldown runs, use fails and nothing is launched.
		return InteractionResult.FAIL;
	}

	@Override
	public void appendHoverText(ItemStack itemstack, TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> list, TooltipFlag flag) {
		super.appendHoverText(itemstack, context, tooltipDisplay, list, flag);

		// Colours come from legacy § codes inside the text. The three-part chances match the
		// per-tier values in UranshurikenItem.
		list.accept(Component.literal("§7Тип: §2Урановый Сюрикен"));
		list.accept(Component.literal("§7Базовый Урон: §27-9"));
		list.accept(Component.literal("§7Шанс Сбережения: §210% / 15% / 20%"));
		list.accept(Component.literal("§7Шанс Потери: §25% / 3% / 2%"));
		list.accept(Component.literal("§7Особое свойство: §2Излучает радиацию при попадании"));
	}
}
