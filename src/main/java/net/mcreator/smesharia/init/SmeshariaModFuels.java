/*
 * Gives two compressed coal items custom furnace burn times; every other item is left untouched,
 * so its normal burn time stands.
 */
package net.mcreator.smesharia.init;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

@EventBusSubscriber
public class SmeshariaModFuels {
	@SubscribeEvent
	public static void furnaceFuelBurnTimeEvent(FurnaceFuelBurnTimeEvent event) {
		ItemStack itemstack = event.getItemStack();
		if (itemstack.getItem() == SmeshariaModItems.PRESSEDCOAL.get()) {
			// Burn time is in ticks: 6400 is four times coal's 1600, enough for 32 smelts at 200
			// ticks each, and 9600 below gives 48.
			event.setBurnTime(6400);
		} else if (itemstack.getItem() == SmeshariaModItems.ACTIVATED_PRESSEDCOAL.get()) {
			event.setBurnTime(9600);
		}
	}
}
