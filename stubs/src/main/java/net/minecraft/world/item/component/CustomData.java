// Stand-in for the game's class net.minecraft.world.item.component.CustomData, written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** An immutable wrapper of a CompoundTag kept on a stack; reads hand out copies. */
public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	private final CompoundTag tag;

	private CustomData(CompoundTag tag) {
		this.tag = tag;
	}

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
		if (tag.isEmpty())
			stack.remove(type);
		else
			stack.set(type, of(tag));
	}

	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
		CustomData updated = stack.getOrDefault(type, EMPTY).update(updater);
		if (updated.tag.isEmpty())
			stack.remove(type);
		else
			stack.set(type, updated);
	}

	public CustomData update(Consumer<CompoundTag> updater) {
		CompoundTag copy = tag.copy();
		updater.accept(copy);
		return new CustomData(copy);
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}

	public boolean contains(String key) {
		return tag.contains(key);
	}

	public boolean isEmpty() {
		return tag.isEmpty();
	}

	/**
	 * Each key in other must match exactly here; the game's version matches nested compounds and
	 * lists partially.
	 */
	public boolean matchedBy(CompoundTag other) {
		for (String key : other.keySet())
			if (!java.util.Objects.equals(other.get(key), tag.get(key)))
				return false;
		return true;
	}

	/** The wrapped tag itself; do not change it. */
	public CompoundTag getUnsafe() {
		return tag;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CustomData c && tag.equals(c.tag);
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}

	@Override
	public String toString() {
		return tag.toString();
	}
}
