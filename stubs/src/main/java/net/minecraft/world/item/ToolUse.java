// Stand-in for the game's tool right-click behaviour (axe strip, hoe till, shovel flatten), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

final class ToolUse {
	private ToolUse() {
	}

	/** Asks the clicked block for its tool-modified state (the loader's hook) and applies it, damaging the tool by one. */
	static InteractionResult modify(UseOnContext context, ItemAbility ability) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		BlockState state = level.getBlockState(pos);
		BlockState modified = state.getBlock().getToolModifiedState(state, context, ability, false);
		if (modified == null || modified == state)
			return InteractionResult.PASS;
		// No sound or game event here, unlike the game's tool use.
		if (!level.isClientSide()) {
			level.setBlock(pos, modified, 11);
			Player player = context.getPlayer();
			if (player != null)
				context.getItemInHand().hurtAndBreak(1, player, context.getHand());
		}
		return InteractionResult.SUCCESS;
	}
}
