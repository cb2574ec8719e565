// Stand-in for the game's class net.minecraft.world.level.levelgen.Heightmap, written from the mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public enum Types {
		WORLD_SURFACE_WG(s -> !s.isAir()),
		WORLD_SURFACE(s -> !s.isAir()),
		OCEAN_FLOOR_WG(s -> !s.isAir() && s.getFluidState().isEmpty()),
		OCEAN_FLOOR(s -> !s.isAir() && s.getFluidState().isEmpty()),
		/**
		 * Any non-air block; the game wants motion-blocking or fluid.
		 */
		MOTION_BLOCKING(s -> !s.isAir()),
		MOTION_BLOCKING_NO_LEAVES(s -> !s.isAir() && !s.is(BlockTags.LEAVES));

		private final Predicate<BlockState> opaque;

		Types(Predicate<BlockState> opaque) {
			this.opaque = opaque;
		}

		/** Which blocks count as the surface for this height map. */
		public Predicate<BlockState> isOpaque() {
			return opaque;
		}
	}
}
