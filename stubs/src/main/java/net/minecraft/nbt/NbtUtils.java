// Stand-in for the game's class net.minecraft.nbt.NbtUtils, written from the mod's calls.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
	private NbtUtils() {
	}

	public static IntArrayTag createUUID(UUID uuid) {
		long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
		return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
	}

	public static UUID loadUUID(Tag tag) {
		int[] a = ((IntArrayTag) tag).getAsArray();
		return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
	}

	public static Tag writeBlockPos(BlockPos pos) {
		return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()});
	}

	public static Optional<BlockPos> readBlockPos(CompoundTag tag, String key) {
		Optional<int[]> a = tag.getIntArray(key);
		if (a.isPresent() && a.get().length == 3)
			return Optional.of(new BlockPos(a.get()[0], a.get()[1], a.get()[2]));
		return tag.getList(key).filter(l -> l.size() == 3)
				.map(l -> new BlockPos(l.getIntOr(0, 0), l.getIntOr(1, 0), l.getIntOr(2, 0)));
	}

	/** A structure-file style BlockPos list [x, y, z] read into a position. */
	public static BlockPos readBlockPosList(ListTag l) {
		return new BlockPos(l.getIntOr(0, 0), l.getIntOr(1, 0), l.getIntOr(2, 0));
	}
}
