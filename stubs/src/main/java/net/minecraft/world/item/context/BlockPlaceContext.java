// Stand-in for the game's class net.minecraft.world.item.context.BlockPlaceContext, written from the mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos relativePos;
	protected boolean replaceClicked = true;

	public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
		this(player.level(), player, hand, stack, hitResult);
	}

	public BlockPlaceContext(UseOnContext context) {
		this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
	}

	public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
		super(level, player, hand, stack, hitResult);
		this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
		this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced(this);
	}

	public static BlockPlaceContext at(BlockPlaceContext context, BlockPos pos, Direction direction) {
		return new BlockPlaceContext(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(),
				new BlockHitResult(new Vec3(pos.getX() + 0.5 + direction.getStepX() * 0.5, pos.getY() + 0.5 + direction.getStepY() * 0.5, pos.getZ() + 0.5 + direction.getStepZ() * 0.5),
						direction, pos, false));
	}

	@Override
	public BlockPos getClickedPos() {
		return replaceClicked ? super.getClickedPos() : relativePos;
	}

	public boolean canPlace() {
		return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
	}

	public boolean replacingClickedOnBlock() {
		return replaceClicked;
	}

	public Direction getNearestLookingDirection() {
		Player p = getPlayer();
		if (p == null)
			return Direction.NORTH;
		// A fixed 45° pitch cut-off replaces the game's nearest-axis test on the look vector.
		float pitch = p.getXRot();
		if (pitch < -45.0F)
			return Direction.UP;
		if (pitch > 45.0F)
			return Direction.DOWN;
		return p.getDirection();
	}

	public Direction getNearestLookingVerticalDirection() {
		Player p = getPlayer();
		return p != null && p.getXRot() < 0.0F ? Direction.UP : Direction.DOWN;
	}

	/**
	 * Only the first entry follows the view; the game orders all six by nearness and, unless
	 * replacing the clicked block, moves the face opposite the clicked one first.
	 */
	public Direction[] getNearestLookingDirections() {
		Direction first = getNearestLookingDirection();
		Direction[] out = new Direction[Direction.values().length];
		out[0] = first;
		int i = 1;
		for (Direction d : Direction.values())
			if (d != first)
				out[i++] = d;
		return out;
	}
}
