// Stand-in for the game's class net.minecraft.world.level.block.Rotation, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
	NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

	public Rotation getRotated(Rotation other) {
		return values()[(ordinal() + other.ordinal()) % 4];
	}

	public Direction rotate(Direction direction) {
		if (direction.getAxis() == Direction.Axis.Y)
			return direction;
		return switch (this) {
			case CLOCKWISE_90 -> direction.getClockWise();
			case CLOCKWISE_180 -> direction.getOpposite();
			case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
			default -> direction;
		};
	}

	public int rotate(int rotation, int rotations) {
		return switch (this) {
			case CLOCKWISE_90 -> (rotation + rotations / 4) % rotations;
			case CLOCKWISE_180 -> (rotation + rotations / 2) % rotations;
			case COUNTERCLOCKWISE_90 -> (rotation + rotations * 3 / 4) % rotations;
			default -> rotation;
		};
	}

	public static Rotation getRandom(RandomSource random) {
		return values()[random.nextInt(4)];
	}
}
