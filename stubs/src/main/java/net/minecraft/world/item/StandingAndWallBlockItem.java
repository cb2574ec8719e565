// Stand-in for the game's class net.minecraft.world.item.StandingAndWallBlockItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
	protected final Block wallBlock;

	public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties) {
		super(block, properties);
		this.wallBlock = wallBlock;
		BY_BLOCK.put(wallBlock, this);
	}

	/**
	 * attachmentDirection is ignored here; the game uses it when choosing between the standing and
	 * wall block.
	 */
	public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
		this(block, wallBlock, properties);
	}

	@Override
	protected BlockState getPlacementState(BlockPlaceContext context) {
		Direction face = context.getClickedFace();
		if (face != Direction.UP && face != Direction.DOWN) {
			BlockState wall = wallBlock.getStateForPlacement(context);
			if (wall != null)
				return wall;
		}
		return super.getPlacementState(context);
	}
}
