// Stand-in for the game's class net.minecraft.world.level.block.BambooStalkBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;

public class BambooStalkBlock extends Block {
	public static final IntegerProperty AGE = BlockStateProperties.AGE_1;
	public static final IntegerProperty STAGE = BlockStateProperties.STAGE;

	public BambooStalkBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(STAGE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// The game's bamboo stalk also has a LEAVES property; here the state holds only AGE and
		// STAGE.
		builder.add(AGE, STAGE);
	}
}
