// Stand-in for the game's class net.minecraft.world.Container, written from the mod's calls.
package net.minecraft.world;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
	int DEFAULT_DISTANCE_BUFFER = 4;

	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	ItemStack removeItem(int slot, int amount);

	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);

	default int getMaxStackSize() {
		return 99;
	}

	default int getMaxStackSize(ItemStack stack) {
		return Math.min(getMaxStackSize(), stack.getMaxStackSize());
	}

	void setChanged();

	boolean stillValid(Player player);

	void clearContent();

	default void startOpen(Player player) {
	}

	default void stopOpen(Player player) {
	}

	default boolean canPlaceItem(int slot, ItemStack stack) {
		return true;
	}

	default boolean canTakeItem(Container target, int slot, ItemStack stack) {
		return true;
	}

	default int countItem(Item item) {
		int n = 0;
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (s.getItem().equals(item))
				n += s.getCount();
		}
		return n;
	}

	default boolean hasAnyOf(Set<Item> items) {
		return hasAnyMatching(s -> !s.isEmpty() && items.contains(s.getItem()));
	}

	default boolean hasAnyMatching(Predicate<ItemStack> predicate) {
		for (int i = 0; i < getContainerSize(); i++)
			if (predicate.test(getItem(i)))
				return true;
		return false;
	}

	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
		return stillValidBlockEntity(blockEntity, player, DEFAULT_DISTANCE_BUFFER);
	}

	static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player, float distance) {
		if (blockEntity.getLevel() == null || blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) != blockEntity)
			return false;
		if (player.level() != blockEntity.getLevel())
			return false;
		// The game measures from the player's eyes to the nearest point of the block's box and
		// compares that with the player's block-interaction range plus distance. This stub
		// measures from the player's x and z, at eye height, to the block centre and compares that
		// with a fixed 4.5 plus distance. It also rejects a player who is in another level.
		double dx = player.getX() - (blockEntity.getBlockPos().getX() + 0.5);
		double dy = player.getEyeY() - (blockEntity.getBlockPos().getY() + 0.5);
		double dz = player.getZ() - (blockEntity.getBlockPos().getZ() + 0.5);
		double reach = 4.5 + distance;
		return dx * dx + dy * dy + dz * dz <= reach * reach;
	}
}
