/*
 * Defines a throwable iron shuriken item that stacks to 32. Right-clicking while the stack is not
 * on cooldown hands the throw to ShurikenLogicProcedure on the server with the type key "iron",
 * then puts the stack on a 10-tick cooldown on both sides. The tooltip adds four fixed description
 * lines after the base text.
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class IronshurikenItem extends Item {

	public IronshurikenItem(Item.Properties properties) {
		super(properties.stacksTo(32));
	}

	@Override
	public InteractionResult use(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.getItemInHand(hand);
		if (!player.getCooldowns().isOnCooldown(itemstack)) {
			// The launch runs only on the logical server, so a single projectile is created. The
			// client still applies the cooldown and returns CONSUME so that its prediction matches
			// the server.
			if (!world.isClientSide()) {
				ShurikenLogicProcedure.launchShuriken(world, player, itemstack, "iron");
			}
			player.getCooldowns().addCooldown(itemstack, 10);
			return InteractionResult.CONSUME;
		}
		// While the stack is cooling down the use fails, so holding the button cannot throw more
		// than once per 10 ticks.
		return InteractionResult.FAIL;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		super.appendHoverText(stack, context, tooltipDisplay, components, flag);
		// These lines are fixed text and are not computed from the stack.
		components.accept(Component.literal("§7Тип: §2Железный Сюрикен"));
		components.accept(Component.literal("§7Базовый Урон: §24-5"));
		components.accept(Component.literal("§7Шанс Сбережения: §23% / 5% / 8%"));
		components.accept(Component.literal("§7Шанс Потери: §210% / 8% / 5%"));
	}
}
