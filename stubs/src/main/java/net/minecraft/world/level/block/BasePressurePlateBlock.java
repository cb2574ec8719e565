// Stand-in for the game's class net.minecraft.world.level.block.BasePressurePlateBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BasePressurePlateBlock extends Block {
	protected final BlockSetType type;

	protected BasePressurePlateBlock(BlockBehaviour.Properties properties, BlockSetType type) {
		super(properties);
		this.type = type;
	}

	protected abstract int getSignalForState(BlockState state);

	protected abstract BlockState setSignalForState(BlockState state, int signal);

	protected int getPressedTime() {
		return 20;
	}

	@Override
	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier) {
		if (level.isClientSide())
			return;
		if (getSignalForState(state) == 0) {
			// Unlike the game, which sets the strength from the entities in the plate's box and
			// updates neighbours and plays sounds, any entity inside sets 15 here.
			level.setBlock(pos, setSignalForState(state, 15), 3);
		}
		level.scheduleTick(pos, this, getPressedTime());
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// The game checks for entities before releasing; this tick always resets to 0.
		if (getSignalForState(state) > 0)
			level.setBlock(pos, setSignalForState(state, 0), 3);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, Direction direction) {
		return getSignalForState(state);
	}
}
