/*
 * Mirrors the fuse item through ReversedFuseofDrevonidHandler. Server-side use launches for the
 * player, spends one item unless the player is in creative mode and swings the hand; both sides
 * answer SUCCESS.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.init.ReversedFuseofDrevonidHandler;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ReversedFuseofDrevonidItem extends Item {
	public ReversedFuseofDrevonidItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Only the server launches and spends the item; on the client the method goes straight to
		// the return.
		if (level instanceof ServerLevel serverLevel) {
			ReversedFuseofDrevonidHandler.launch(serverLevel, player);
			if (!player.isCreative())
				stack.shrink(1);
			player.swing(hand);
		}
		return InteractionResult.SUCCESS;
	}
}
