// Stand-in for the game's class net.minecraft.core.BlockPos, written from the mod's calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * This codec encodes a position as one packed long. The game's CODEC writes an array of three
	 * ints, so data saved through this codec does not match the game's format.
	 */
	public static final com.mojang.serialization.Codec<BlockPos> CODEC = com.mojang.serialization.Codec.LONG.xmap(BlockPos::of, BlockPos::asLong);
	public static final net.minecraft.network.codec.StreamCodec<io.netty.buffer.ByteBuf, BlockPos> STREAM_CODEC = new net.minecraft.network.codec.StreamCodec<>() {
		@Override
		public BlockPos decode(io.netty.buffer.ByteBuf buf) {
			return BlockPos.of(buf.readLong());
		}

		@Override
		public void encode(io.netty.buffer.ByteBuf buf, BlockPos pos) {
			buf.writeLong(pos.asLong());
		}
	};
	private static final int XZ_BITS = 26, Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
	private static final int X_OFFSET = Y_BITS + XZ_BITS, Z_OFFSET = Y_BITS;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos(Vec3i v) {
		this(v.getX(), v.getY(), v.getZ());
	}

	public static long asLong(int x, int y, int z) {
		return ((x & XZ_MASK) << X_OFFSET) | ((z & XZ_MASK) << Z_OFFSET) | (y & Y_MASK);
	}

	public static int getX(long l) {
		return (int) (l << (64 - X_OFFSET - XZ_BITS) >> (64 - XZ_BITS));
	}

	public static int getY(long l) {
		return (int) (l << (64 - Y_BITS) >> (64 - Y_BITS));
	}

	public static int getZ(long l) {
		return (int) (l << (64 - Z_OFFSET - XZ_BITS) >> (64 - XZ_BITS));
	}

	public static BlockPos of(long l) {
		return new BlockPos(getX(l), getY(l), getZ(l));
	}

	public static long offset(long l, Direction d) {
		return asLong(getX(l) + d.getStepX(), getY(l) + d.getStepY(), getZ(l) + d.getStepZ());
	}

	public long asLong() {
		return asLong(getX(), getY(), getZ());
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Position p) {
		return containing(p.x(), p.y(), p.z());
	}

	public static BlockPos min(BlockPos a, BlockPos b) {
		return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
	}

	public static BlockPos max(BlockPos a, BlockPos b) {
		return new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	public Vec3 getBottomCenter() {
		return Vec3.atBottomCenterOf(this);
	}

	@Override
	public BlockPos offset(int dx, int dy, int dz) {
		return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos offset(double dx, double dy, double dz) {
		return offset((int) dx, (int) dy, (int) dz);
	}

	@Override
	public BlockPos offset(Vec3i o) {
		return offset(o.getX(), o.getY(), o.getZ());
	}

	@Override
	public BlockPos subtract(Vec3i o) {
		return offset(-o.getX(), -o.getY(), -o.getZ());
	}

	@Override
	public BlockPos multiply(int k) {
		return new BlockPos(getX() * k, getY() * k, getZ() * k);
	}

	@Override
	public BlockPos above() {
		return relative(Direction.UP);
	}

	public BlockPos above(int n) {
		return relative(Direction.UP, n);
	}

	@Override
	public BlockPos below() {
		return relative(Direction.DOWN);
	}

	public BlockPos below(int n) {
		return relative(Direction.DOWN, n);
	}

	public BlockPos north() {
		return relative(Direction.NORTH);
	}

	public BlockPos north(int n) {
		return relative(Direction.NORTH, n);
	}

	public BlockPos south() {
		return relative(Direction.SOUTH);
	}

	public BlockPos south(int n) {
		return relative(Direction.SOUTH, n);
	}

	public BlockPos west() {
		return relative(Direction.WEST);
	}

	public BlockPos west(int n) {
		return relative(Direction.WEST, n);
	}

	public BlockPos east() {
		return relative(Direction.EAST);
	}

	public BlockPos east(int n) {
		return relative(Direction.EAST, n);
	}

	public BlockPos relative(Direction d) {
		return new BlockPos(getX() + d.getStepX(), getY() + d.getStepY(), getZ() + d.getStepZ());
	}

	@Override
	public BlockPos relative(Direction d, int n) {
		return n == 0 ? this : new BlockPos(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n);
	}

	public BlockPos relative(Direction.Axis axis, int n) {
		if (n == 0)
			return this;
		return new BlockPos(getX() + (axis == Direction.Axis.X ? n : 0), getY() + (axis == Direction.Axis.Y ? n : 0), getZ() + (axis == Direction.Axis.Z ? n : 0));
	}

	@Override
	public BlockPos cross(Vec3i o) {
		return new BlockPos(getY() * o.getZ() - getZ() * o.getY(), getZ() * o.getX() - getX() * o.getZ(), getX() * o.getY() - getY() * o.getX());
	}

	public BlockPos atY(int y) {
		return new BlockPos(getX(), y, getZ());
	}

	public BlockPos immutable() {
		return this;
	}

	public MutableBlockPos mutable() {
		return new MutableBlockPos(getX(), getY(), getZ());
	}

	/** Every position in the box, inclusive; the returned positions are fresh (immutable) copies. */
	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		// The corners are sorted here, so reversed bounds still give the whole box. The game's int
		// overload takes the first three as minimums and yields nothing when a maximum is below
		// its minimum, and its iterator hands back one reused mutable position.
		final int minX = Math.min(x0, x1), minY = Math.min(y0, y1), minZ = Math.min(z0, z1);
		final int maxX = Math.max(x0, x1), maxY = Math.max(y0, y1), maxZ = Math.max(z0, z1);
		return () -> new Iterator<>() {
			int x = minX, y = minY, z = minZ;
			boolean done = false;

			@Override
			public boolean hasNext() {
				return !done;
			}

			@Override
			public BlockPos next() {
				if (done)
					throw new NoSuchElementException();
				BlockPos p = new BlockPos(x, y, z);
				if (++x > maxX) {
					x = minX;
					if (++y > maxY) {
						y = minY;
						if (++z > maxZ)
							done = true;
					}
				}
				return p;
			}
		};
	}

	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
	}

	public static Iterable<BlockPos> betweenClosed(AABB box) {
		BlockPos a = containing(box.minX, box.minY, box.minZ), b = containing(box.maxX, box.maxY, box.maxZ);
		return betweenClosed(a, b);
	}

	public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
		return StreamSupport.stream(betweenClosed(a, b).spliterator(), false);
	}

	public static Stream<BlockPos> betweenClosedStream(AABB box) {
		return StreamSupport.stream(betweenClosed(box).spliterator(), false);
	}

	public static Stream<BlockPos> betweenClosedStream(int x0, int y0, int z0, int x1, int y1, int z1) {
		return StreamSupport.stream(betweenClosed(x0, y0, z0, x1, y1, z1).spliterator(), false);
	}

	/**
	 * This collects and sorts the positions eagerly as separate objects. The game's version is
	 * lazy and returns one reused mutable position, which callers must copy with immutable()
	 * before keeping it.
	 */
	public static Iterable<BlockPos> withinManhattan(BlockPos c, int rx, int ry, int rz) {
		java.util.List<BlockPos> l = new java.util.ArrayList<>();
		for (BlockPos p : betweenClosed(c.offset(-rx, -ry, -rz), c.offset(rx, ry, rz)))
			if (Math.abs(p.getX() - c.getX()) + Math.abs(p.getY() - c.getY()) + Math.abs(p.getZ() - c.getZ()) <= rx + ry + rz)
				l.add(p);
		l.sort(java.util.Comparator.comparingInt(p -> p.distManhattan(c)));
		return l;
	}

	/**
	 * Unlike the game's MutableBlockPos, this class does not override offset or relative to return
	 * immutable copies. A zero offset such as relative(d, 0) therefore hands back this same
	 * mutable object, which later changes as it is moved.
	 */
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos(double x, double y, double z) {
			this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(int x, int y, int z) {
			setX(x);
			setY(y);
			setZ(z);
			return this;
		}

		public MutableBlockPos set(double x, double y, double z) {
			return set((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
		}

		public MutableBlockPos set(Vec3i v) {
			return set(v.getX(), v.getY(), v.getZ());
		}

		public MutableBlockPos set(long l) {
			return set(getX(l), getY(l), getZ(l));
		}

		public MutableBlockPos setWithOffset(Vec3i v, int dx, int dy, int dz) {
			return set(v.getX() + dx, v.getY() + dy, v.getZ() + dz);
		}

		public MutableBlockPos setWithOffset(Vec3i v, Direction d) {
			return set(v.getX() + d.getStepX(), v.getY() + d.getStepY(), v.getZ() + d.getStepZ());
		}

		public MutableBlockPos setWithOffset(Vec3i v, Vec3i o) {
			return set(v.getX() + o.getX(), v.getY() + o.getY(), v.getZ() + o.getZ());
		}

		public MutableBlockPos move(Direction d) {
			return move(d, 1);
		}

		public MutableBlockPos move(Direction d, int n) {
			return set(getX() + d.getStepX() * n, getY() + d.getStepY() * n, getZ() + d.getStepZ() * n);
		}

		public MutableBlockPos move(int dx, int dy, int dz) {
			return set(getX() + dx, getY() + dy, getZ() + dz);
		}

		public MutableBlockPos move(Vec3i v) {
			return move(v.getX(), v.getY(), v.getZ());
		}

		public MutableBlockPos clamp(Direction.Axis axis, int min, int max) {
			return switch (axis) {
				case X -> set(Math.max(min, Math.min(max, getX())), getY(), getZ());
				case Y -> set(getX(), Math.max(min, Math.min(max, getY())), getZ());
				case Z -> set(getX(), getY(), Math.max(min, Math.min(max, getZ())));
			};
		}

		@Override
		public MutableBlockPos setX(int x) {
			super.setX(x);
			return this;
		}

		@Override
		public MutableBlockPos setY(int y) {
			super.setY(y);
			return this;
		}

		@Override
		public MutableBlockPos setZ(int z) {
			super.setZ(z);
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(getX(), getY(), getZ());
		}
	}
}
