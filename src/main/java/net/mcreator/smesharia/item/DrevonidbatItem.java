/*
 * Defines a wooden-tier sword that also works as a held-use weapon. Using it starts a continuous
 * use, each server tick of that use goes to DrevonidbatLogicProcedure.executeTick, and releasing
 * it calls executeStop. Use is refused while the item is on the player's cooldown. The 72000-tick
 * duration means release, not a timer, normally ends the use.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.procedures.DrevonidbatLogicProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.Level;

public class DrevonidbatItem extends Item {
	/**
	 * Durability 326, mining speed 4, no added damage bonus and enchantability 8; items in the
	 * drevonidbat repair tag repair it.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_WOODEN_TOOL, 326, 4f, 0f, 8, TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:drevonidbat_repair_items")));
	public DrevonidbatItem(Item.Properties properties) {
		// Adds 5.5 attack damage and −3 attack speed on top of the material.
		super(properties.sword(TOOL_MATERIAL, 5.5f, -3f));
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.SPEAR;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 72000;
	}

	@Override
	public InteractionResult use(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.getItemInHand(hand);
		if (!player.getCooldowns().isOnCooldown(itemstack)) {
			// Returning CONSUME after starting the use keeps it going, so onUseTick runs each tick
			// until release.
			player.startUsingItem(hand);
			return InteractionResult.CONSUME;
		}
		return InteractionResult.FAIL;
	}

	@Override
	public void onUseTick(Level world, LivingEntity entity, ItemStack stack, int count) {
		// Client ticks are skipped, so the procedure runs once per tick on the server only.
		if (!world.isClientSide() && entity instanceof Player player) {
			DrevonidbatLogicProcedure.executeTick(world, player, stack);
		}
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level world, LivingEntity entity, int timeCharged) {
		if (!world.isClientSide() && entity instanceof Player player) {
			DrevonidbatLogicProcedure.executeStop(player);
		}
		// The result is always true, on the client as well.
		return true;
	}
}
