/*
 * Defines a steel shuriken that stacks to 32 and is thrown on right-click. A ten-tick cooldown
 * gates repeat throws. use checks the cooldown and has ShurikenLogicProcedure launch the
 * projectile on the server with the "steel" type key. It then starts the cooldown on both sides.
 * The tooltip shows the stats as static text.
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

public class SteelshurikenItem extends Item {
	public SteelshurikenItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(32));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.getItemInHand(hand);
		if (!entity.getCooldowns().isOnCooldown(itemstack)) {
			// The launch runs only on the server, so one projectile is spawned. The client still
			// sets the cooldown and returns CONSUME, so both sides agree.
			if (!world.isClientSide()) {
				ShurikenLogicProcedure.launchShuriken(world, entity, itemstack, "steel");
			}
			// Ten ticks is half a second at the normal 20 ticks per second.
			entity.getCooldowns().addCooldown(itemstack, 10);
			return InteractionResult.CONSUME;
		}
		return InteractionResult.FAIL;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay flag,
			Consumer<Component> adder, TooltipFlag tooltipFlag) {
		super.appendHoverText(stack, context, flag, adder, tooltipFlag);
		adder.accept(Component.literal("\u00A77Тип: \u00A72Стальной Сюрикен"));
		adder.accept(Component.literal("\u00A77Базовый Урон: \u00A725-6"));
		adder.accept(Component.literal("\u00A77Шанс Сбережения: \u00A725% / 8% / 10%"));
		adder.accept(Component.literal("\u00A77Шанс Потери: \u00A728% / 5% / 3%"));
	}
}
