// Stand-in for the game's class net.minecraft.world.level.ChunkPos, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public static final ChunkPos ZERO = new ChunkPos(0, 0);
	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(BlockPos pos) {
		this(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public ChunkPos(long packed) {
		this((int) packed, (int) (packed >> 32));
	}

	public static long asLong(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}

	public long toLong() {
		return asLong(x, z);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}

	public int getMaxBlockX() {
		return (x << 4) + 15;
	}

	public int getMaxBlockZ() {
		return (z << 4) + 15;
	}

	public int getMiddleBlockX() {
		return (x << 4) + 8;
	}

	public int getMiddleBlockZ() {
		return (z << 4) + 8;
	}

	public BlockPos getWorldPosition() {
		return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
	}

	public BlockPos getMiddleBlockPosition(int y) {
		return new BlockPos(getMiddleBlockX(), y, getMiddleBlockZ());
	}

	public int getChessboardDistance(ChunkPos other) {
		return Math.max(Math.abs(x - other.x), Math.abs(z - other.z));
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof ChunkPos c && c.x == x && c.z == z);
	}

	@Override
	public int hashCode() {
		// The game mixes both coordinates through a multiply-add hash; this simpler sum changes
		// only hash-map layout, not equality.
		return 31 * x + z;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
