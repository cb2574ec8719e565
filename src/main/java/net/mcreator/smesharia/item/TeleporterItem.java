/*
 * Each instance is built with its own Procedure, so one class can serve several destinations. On
 * use, the item hands that procedure the player's position, the player and the held stack.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * A planet teleporter, normal or better: its use runs the right-click procedure of its destination.
 */
public class TeleporterItem extends Item {
	/**
	 * Fixed at construction; use calls it without a null check, so it must not be null.
	 */
	private final Procedure procedure;

	public TeleporterItem(Item.Properties properties, Procedure procedure) {
		super(properties);
		this.procedure = procedure;
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		InteractionResult ar = super.use(world, entity, hand);
		// Runs on both client and server, since the level side is not checked; the base result is
		// returned unchanged.
		procedure.execute(world, entity.getX(), entity.getY(), entity.getZ(), entity, entity.getItemInHand(hand));
		return ar;
	}

	/**
	 * Takes the level as a LevelAccessor, plus coordinates, entity and stack, so a procedure's
	 * static execute can be passed as a method reference.
	 */
	public interface Procedure {
		void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack);
	}
}
