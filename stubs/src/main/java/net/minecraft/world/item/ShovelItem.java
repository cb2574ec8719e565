// Stand-in for the game's class net.minecraft.world.item.ShovelItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShovelItem extends Item {
	public ShovelItem(ToolMaterial material, float attackDamage, float attackSpeed, Properties properties) {
		super(properties.shovel(material, attackDamage, attackSpeed));
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return ToolUse.modify(context, ItemAbilities.SHOVEL_FLATTEN);
	}

	/**
	 * Only flattening counts here; NeoForge's shovel also reports its dig and douse abilities.
	 */
	@Override
	public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
		return ability == ItemAbilities.SHOVEL_FLATTEN;
	}
}
