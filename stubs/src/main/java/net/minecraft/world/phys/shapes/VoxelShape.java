// Stand-in for the game's class net.minecraft.world.phys.shapes.VoxelShape, written from the mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A union of boxes in block-local coordinates (0..1 for a full block). */
public class VoxelShape {
	private final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) {
		this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}

	public AABB bounds() {
		if (boxes.isEmpty())
			throw new UnsupportedOperationException("No bounds for empty shape.");
		AABB b = boxes.get(0);
		for (AABB o : boxes)
			b = b.minmax(o);
		return b;
	}

	public double min(Direction.Axis axis) {
		return boxes.isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(axis);
	}

	public double max(Direction.Axis axis) {
		return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis);
	}

	public VoxelShape move(double dx, double dy, double dz) {
		List<AABB> l = new ArrayList<>();
		for (AABB b : boxes)
			l.add(b.move(dx, dy, dz));
		return new VoxelShape(l);
	}

	public VoxelShape move(Vec3 v) {
		return move(v.x, v.y, v.z);
	}

	/**
	 * Returns this same shape without merging any boxes, unlike the game, whose optimize builds a
	 * simplified shape.
	 */
	public VoxelShape optimize() {
		return this;
	}

	public void forAllBoxes(DoubleLineConsumer consumer) {
		for (AABB b : boxes)
			consumer.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
	}

	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		return boxes.isEmpty() ? null : AABB.clip(boxes, from, to, pos);
	}

	public Optional<Vec3> closestPointTo(Vec3 p) {
		Vec3 best = null;
		for (AABB b : boxes) {
			Vec3 c = new Vec3(Math.max(b.minX, Math.min(b.maxX, p.x)), Math.max(b.minY, Math.min(b.maxY, p.y)), Math.max(b.minZ, Math.min(b.maxZ, p.z)));
			if (best == null || c.distanceToSqr(p) < best.distanceToSqr(p))
				best = c;
		}
		return Optional.ofNullable(best);
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}

	public interface DoubleLineConsumer {
		void consume(double x0, double y0, double z0, double x1, double y1, double z1);
	}
}
