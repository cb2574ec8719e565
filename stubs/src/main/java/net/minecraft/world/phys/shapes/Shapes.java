// Stand-in for the game's class net.minecraft.world.phys.shapes.Shapes, written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
	public static final double EPSILON = 1.0E-7;

	private Shapes() {
	}

	public static VoxelShape empty() {
		return EMPTY;
	}

	public static VoxelShape block() {
		return BLOCK;
	}

	public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
		if (x0 > x1 || y0 > y1 || z0 > z1)
			throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return create(x0, y0, z0, x1, y1, z1);
	}

	public static VoxelShape create(double x0, double y0, double z0, double x1, double y1, double z1) {
		if (x1 - x0 < EPSILON || y1 - y0 < EPSILON || z1 - z0 < EPSILON)
			return EMPTY;
		if (x0 == 0 && y0 == 0 && z0 == 0 && x1 == 1 && y1 == 1 && z1 == 1)
			return BLOCK;
		return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
	}

	public static VoxelShape create(AABB b) {
		return create(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
	}

	public static VoxelShape or(VoxelShape first, VoxelShape... others) {
		List<AABB> l = new ArrayList<>(first.toAabbs());
		for (VoxelShape s : others)
			l.addAll(s.toAabbs());
		return new VoxelShape(l);
	}

	public static VoxelShape or(VoxelShape a, VoxelShape b) {
		return or(a, new VoxelShape[]{b});
	}

	/**
	 * Ignores op and always returns the union of both shapes' boxes, unlike the game's
	 * Shapes.join, which applies the given boolean operation.
	 */
	public static VoxelShape join(VoxelShape a, VoxelShape b, Object op) {
		return or(a, b);
	}
}
