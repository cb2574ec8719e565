// Stand-in for the game's class net.minecraft.world.level.storage.ValueOutput, written from the mod's calls.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/** Where a block entity writes its saved values; backed by a {@link CompoundTag} ({@link TagValueOutput}). */
public interface ValueOutput {
	void putInt(String key, int value);

	void putBoolean(String key, boolean value);

	void putString(String key, String value);

	void putLong(String key, long value);

	void putFloat(String key, float value);

	void putDouble(String key, double value);

	void putShort(String key, short value);

	void putByte(String key, byte value);

	void discard(String key);

	ValueOutput child(String key);

	boolean isEmpty();

	/** The tag being written (host use: ContainerHelper, block entity save). */
	CompoundTag tag();
}
