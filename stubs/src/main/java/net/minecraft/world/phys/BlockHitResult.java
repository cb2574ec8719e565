// Stand-in for the game's class net.minecraft.world.phys.BlockHitResult, written from the mod's calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
	private final Direction direction;
	private final BlockPos blockPos;
	private final boolean miss;
	private final boolean inside;
	private final boolean worldBorderHit;

	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
		this(false, location, direction, blockPos, inside, false);
	}

	public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside, boolean worldBorderHit) {
		this(false, location, direction, blockPos, inside, worldBorderHit);
	}

	private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside, boolean worldBorderHit) {
		super(location);
		this.miss = miss;
		this.direction = direction;
		this.blockPos = blockPos;
		this.inside = inside;
		this.worldBorderHit = worldBorderHit;
	}

	public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
		return new BlockHitResult(true, location, direction, pos, false, false);
	}

	public BlockHitResult withDirection(Direction d) {
		return new BlockHitResult(miss, location, d, blockPos, inside, worldBorderHit);
	}

	public BlockHitResult withPosition(BlockPos p) {
		return new BlockHitResult(miss, location, direction, p, inside, worldBorderHit);
	}

	public BlockPos getBlockPos() {
		return blockPos;
	}

	public Direction getDirection() {
		return direction;
	}

	@Override
	public Type getType() {
		return miss ? Type.MISS : Type.BLOCK;
	}

	public boolean isInside() {
		return inside;
	}

	public boolean isWorldBorderHit() {
		return worldBorderHit;
	}
}
