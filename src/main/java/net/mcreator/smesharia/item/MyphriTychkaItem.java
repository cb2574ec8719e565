/*
 * Defines a sword held like a spear. Right-click starts an open-ended use, and while it is held
 * the server calls MyphriTy4inkaProcedure.executeTick on every use tick with the level, player and
 * stack, then executeStop on release. Unlike MyphriMuromasaItem, nothing is sent to the procedure
 * when use starts. A cooldown on the stack blocks the use entirely.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.procedures.MyphriTy4inkaProcedure;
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

public class MyphriTychkaItem extends Item {

	/**
	 * Durability is (int)(134 * 2f) = 268, with mining speed 1.0, no damage bonus and enchantment
	 * value 25.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, (int) (134 * 2f), 1.0f, 0.0f, 25,
			TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:myphri_tychka_repair_items")));

	public MyphriTychkaItem(Item.Properties properties) {
		// The 2.5 damage and -0.67 speed modifiers give a lighter hit but a quicker swing recovery
		// than the muromasa's 7.5 and -2.
		super(properties.sword(TOOL_MATERIAL, 2.5f, -0.67f));
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.SPEAR;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// The same long duration as the muromasa, so the hold ends only when the player releases
		// and executeStop runs.
		return 72000;
	}

	@Override
	public InteractionResult use(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.getItemInHand(hand);
		if (player.getCooldowns().isOnCooldown(itemstack))
			return InteractionResult.FAIL;
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public void onUseTick(Level world, LivingEntity entity, ItemStack stack, int count) {
		if (!world.isClientSide() && entity instanceof Player player) {
			MyphriTy4inkaProcedure.executeTick(world, player, stack);
		}
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level world, LivingEntity entity, int timeCharged) {
		if (!world.isClientSide() && entity instanceof Player player) {
			MyphriTy4inkaProcedure.executeStop(player);
		}
		return true;
	}
}
