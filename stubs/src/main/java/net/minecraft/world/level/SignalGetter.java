// Stand-in for the game's class net.minecraft.world.level.SignalGetter, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {
	/**
	 * Always 0 or false in this stub, unlike the game, which reads neighbours' power.
	 */
	default int getSignal(BlockPos pos, Direction direction) {
		return 0;
	}

	default boolean hasNeighborSignal(BlockPos pos) {
		return false;
	}

	default int getBestNeighborSignal(BlockPos pos) {
		return 0;
	}
}
