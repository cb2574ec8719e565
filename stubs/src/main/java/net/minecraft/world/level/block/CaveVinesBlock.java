// Stand-in for the game's class net.minecraft.world.level.block.CaveVinesBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike the game's block, it never grows and using it picks no berries.
 */
public class CaveVinesBlock extends Block implements CaveVines {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_25;

	public CaveVinesBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(BERRIES, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, BERRIES);
	}
}
