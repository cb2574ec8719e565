// Stand-in for the game's class net.minecraft.core.GlobalPos, written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
	public GlobalPos {
		pos = pos.immutable();
	}

	public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
		return new GlobalPos(dimension, pos);
	}

	public boolean isCloseEnough(ResourceKey<Level> dim, BlockPos p, int distance) {
		return dimension.equals(dim) && pos.distChessboard(p) <= distance;
	}

	@Override
	public String toString() {
		return dimension + " " + pos;
	}
}
