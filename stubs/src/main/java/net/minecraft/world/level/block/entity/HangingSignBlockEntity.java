// Stand-in for the game's class net.minecraft.world.level.block.entity.HangingSignBlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class HangingSignBlockEntity extends SignBlockEntity {
	public HangingSignBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.HANGING_SIGN, pos, state);
	}
}
