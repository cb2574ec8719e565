/*
 * A grass block that spreads onto nearby junglya dirt or vanilla dirt during random ticks when
 * there is enough light. Shovels and hoes turn it into dirt path or farmland, as they do the
 * matching dirt block. randomTick picks four random target positions, and canBeGrass checks the
 * space above each one before the target is converted.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class JunglyagrassblockBlock extends GrassBlock {
	public JunglyagrassblockBlock(BlockBehaviour.Properties properties) {
		// randomTicks() is what makes the server call randomTick; without it the block would never
		// spread.
		super(properties.sound(SoundType.WET_GRASS).strength(1f, 10f).randomTicks());
	}

	@Override
	public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
		if (ItemAbilities.SHOVEL_FLATTEN.equals(itemAbility)) {
			return Blocks.DIRT_PATH.defaultBlockState();
		}
		if (ItemAbilities.HOE_TILL.equals(itemAbility)) {
			return Blocks.FARMLAND.defaultBlockState();
		}
		return null;
	}

	@Override
	public void randomTick(BlockState blockstate, ServerLevel world, BlockPos pos, RandomSource random) {
		// Spreading is tried only when the space above this block has raw brightness 9 or more.
		if (world.getMaxLocalRawBrightness(pos.above()) >= 9) {
			BlockState newstate = this.defaultBlockState();
			// Spread onto nearby dirt blocks
			for (int x = 0; x < 4; x++) {
				// The x and z offsets range from -1 to 1 and the y offset from -3 to 1, so targets
				// lie in a 3 by 5 by 3 box. For example, nextInt(5) returning 0 gives a y offset
				// of -3, three blocks below.
				BlockPos diepos = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
				if ((world.getBlockState(diepos).is(SmeshariaModBlocks.JUNGLYADIRTBLOCK.get()) || world.getBlockState(diepos).is(Blocks.DIRT))
						&& JunglyagrassblockBlock.canBeGrass(world, diepos)) {
					world.setBlockAndUpdate(diepos, newstate);
				}
			}
		}
	}

	private static boolean canBeGrass(ServerLevel world, BlockPos pos) {
		BlockPos blockPos = pos.above();
		BlockState blockState = world.getBlockState(blockPos);
		if (blockState.is(Blocks.SNOW)) {
			return true;
		}
		// A fluid amount of 8 means a full fluid block sits above the target, so it stays dirt.
		// Snow above is accepted earlier, before this check and the light check.
		if (blockState.getFluidState().getAmount() == 8) {
			return false;
		}
		return world.getMaxLocalRawBrightness(blockPos) >= 9;
	}
}
