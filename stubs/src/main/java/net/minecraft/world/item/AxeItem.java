// Stand-in for the game's class net.minecraft.world.item.AxeItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class AxeItem extends Item {
	public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
		super(properties.axe(material, attackDamage, attackSpeed));
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return ToolUse.modify(context, ItemAbilities.AXE_STRIP);
	}

	/**
	 * Reports only stripping, where NeoForge's axe also reports digging, scraping and wax-off.
	 */
	@Override
	public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
		return ability == ItemAbilities.AXE_STRIP;
	}
}
