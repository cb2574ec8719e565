// Stand-in for the game's class net.minecraft.world.level.block.entity.FuelValues, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

/** Where a furnace asks a fuel's burn time: no vanilla fuel table here, the loader's event decides. */
public class FuelValues {
	public int burnDuration(ItemStack stack) {
		return stack.isEmpty() ? 0 : NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(stack, 0, RecipeType.SMELTING)).getBurnTime();
	}
}
