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
		// A non-int-array tag fails with a cast error and an over-long array is read from its
		// first four values; the game throws IllegalArgumentException for both.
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

	/** A block state from {Name:"ns:id", Properties:{k:"v"}}; unknown blocks give air, unknown properties are skipped. */
	public static net.minecraft.world.level.block.state.BlockState readBlockState(
			net.minecraft.core.HolderGetter<net.minecraft.world.level.block.Block> blocks, CompoundTag tag) {
		// The holder getter is ignored and the built-in block registry is used instead, unlike the
		// game, which looks the name up through that getter.
		return readBlockState(tag);
	}

	public static net.minecraft.world.level.block.state.BlockState readBlockState(CompoundTag tag) {
		net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.tryParse(tag.getStringOr("Name", "minecraft:air"));
		net.minecraft.world.level.block.Block block = id == null ? null : net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(id);
		if (block == null)
			block = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.ResourceLocation.withDefaultNamespace("air"));
		net.minecraft.world.level.block.state.BlockState state = block.defaultBlockState();
		CompoundTag props = tag.getCompoundOrEmpty("Properties");
		for (String key : props.keySet()) {
			net.minecraft.world.level.block.state.properties.Property<?> p = block.getStateDefinition().getProperty(key);
			if (p != null)
				state = withValue(state, p, props.getStringOr(key, ""));
		}
		return state;
	}

	private static <T extends Comparable<T>> net.minecraft.world.level.block.state.BlockState withValue(
			net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.block.state.properties.Property<T> p, String value) {
		Optional<T> v = p.getValue(value);
		return v.isPresent() ? state.setValue(p, v.get()) : state;
	}

	public static CompoundTag writeBlockState(net.minecraft.world.level.block.state.BlockState state) {
		CompoundTag tag = new CompoundTag();
		tag.putString("Name", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock())));
		CompoundTag props = new CompoundTag();
		for (net.minecraft.world.level.block.state.properties.Property<?> p : state.getProperties())
			props.putString(p.getName(), valueName(state, p));
		if (!props.isEmpty())
			tag.put("Properties", props);
		return tag;
	}

	private static <T extends Comparable<T>> String valueName(net.minecraft.world.level.block.state.BlockState state,
			net.minecraft.world.level.block.state.properties.Property<T> p) {
		return p.getName(state.getValue(p));
	}

	/** A structure-file style BlockPos list [x, y, z] read into a position. */
	public static BlockPos readBlockPosList(ListTag l) {
		return new BlockPos(l.getIntOr(0, 0), l.getIntOr(1, 0), l.getIntOr(2, 0));
	}
}
