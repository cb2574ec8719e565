// Stand-in for the game's class net.minecraft.world.level.block.Mirror, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE, LEFT_RIGHT, FRONT_BACK;

	/** The rotation that mirroring a thing facing this way amounts to. */
	public Rotation getRotation(Direction direction) {
		Direction.Axis axis = direction.getAxis();
		if ((this == LEFT_RIGHT && axis == Direction.Axis.Z) || (this == FRONT_BACK && axis == Direction.Axis.X))
			return Rotation.CLOCKWISE_180;
		return Rotation.NONE;
	}

	public Direction mirror(Direction direction) {
		if (this == FRONT_BACK && direction.getAxis() == Direction.Axis.X)
			return direction.getOpposite();
		if (this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z)
			return direction.getOpposite();
		return direction;
	}

	public int mirror(int rotation, int rotations) {
		int half = rotations / 2;
		int r = rotation > half ? rotation - rotations : rotation;
		return switch (this) {
			case FRONT_BACK -> (rotations - r) % rotations;
			case LEFT_RIGHT -> (half - r + rotations) % rotations;
			default -> rotation;
		};
	}
}
