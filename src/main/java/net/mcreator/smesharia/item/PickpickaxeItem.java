/*
 * Tool item whose effects come from three procedures: one after each hit on a living entity, one
 * on every swing, and one on each inventory tick while the item sits in the main hand. Right-click
 * starts a hold that lasts until release, because use begins using the item and the use duration
 * is very long.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.procedures.PickpickaxeKazhdyiTikVRukieProcedure;
import net.mcreator.smesharia.procedures.PickpickaxePriUdariePoSushchnostiInstrumientomProcedure;
import net.mcreator.smesharia.procedures.PickpickaxePriVzmakhieSushchnostiPriedmietomProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PickpickaxeItem extends Item {
	public PickpickaxeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public int getUseDuration(ItemStack itemstack, LivingEntity livingEntity) {
		// 72000 ticks is one hour at 20 ticks a second, so the hold practically never ends by
		// itself.
		return 72000;
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		entity.startUsingItem(hand);
		// Starts the hold on both client and server, since the level side is not checked.
		return InteractionResult.CONSUME;
	}

	@Override
	public void hurtEnemy(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
		super.hurtEnemy(itemstack, entity, sourceentity);
		// Runs after the base hit handling; it gets the struck entity's level and position, with
		// the attacker as the second entity.
		PickpickaxePriUdariePoSushchnostiInstrumientomProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity, sourceentity);
	}

	@Override
	public boolean onEntitySwing(ItemStack itemstack, LivingEntity entity, InteractionHand hand) {
		boolean retval = super.onEntitySwing(itemstack, entity, hand);
		// The procedure cannot change the base result, which is returned as is.
		PickpickaxePriVzmakhieSushchnostiPriedmietomProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
		return retval;
	}

	@Override
	public void inventoryTick(ItemStack itemstack, ServerLevel world, Entity entity, EquipmentSlot equipmentSlot) {
		super.inventoryTick(itemstack, world, entity, equipmentSlot);
		// Any other slot, or none, skips the procedure, so it runs only while the item is held in
		// the main hand.
		if (equipmentSlot == EquipmentSlot.MAINHAND)
			PickpickaxeKazhdyiTikVRukieProcedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity);
	}
}
