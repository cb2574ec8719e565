// Stand-in for the game's class net.minecraft.world.level.block.CaveVines, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public interface CaveVines {
	BooleanProperty BERRIES = BlockStateProperties.BERRIES;

	static boolean hasGlowBerries(BlockState state) {
		return state.hasProperty(BERRIES) && state.getValue(BERRIES);
	}
}
