// Stand-in for the loader's class net.neoforged.neoforge.event.entity.player.BonemealEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Posted when bone meal is used on a block. Canceling stops the vanilla growth; {@link #setSuccessful}
 * decides whether the bone meal is used up (and the particles shown).
 */
public class BonemealEvent extends Event implements ICancellableEvent {
	private final Player player;
	private final Level level;
	private final BlockPos pos;
	private final BlockState state;
	private final ItemStack stack;
	private final boolean isValidBonemealTarget;
	private boolean success;

	public BonemealEvent(Player player, Level level, BlockPos pos, BlockState state, ItemStack stack, boolean isValidBonemealTarget) {
		this.player = player;
		this.level = level;
		this.pos = pos;
		this.state = state;
		this.stack = stack;
		this.isValidBonemealTarget = isValidBonemealTarget;
	}

	public BonemealEvent(Player player, Level level, BlockPos pos, BlockState state, ItemStack stack) {
		this(player, level, pos, state, stack, true);
	}

	public Player getPlayer() {
		return player;
	}

	public Level getLevel() {
		return level;
	}

	public BlockPos getPos() {
		return pos;
	}

	public BlockState getState() {
		return state;
	}

	public ItemStack getStack() {
		return stack;
	}

	public boolean isValidBonemealTarget() {
		return isValidBonemealTarget;
	}

	/** Marks the bone meal as used and cancels the vanilla growth. */
	public void setSuccessful(boolean success) {
		this.success = success;
		this.setCanceled(true);
	}

	public boolean isSuccessful() {
		return success;
	}
}
