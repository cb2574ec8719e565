// Stand-in for the game's class net.minecraft.world.level.storage.ValueInput, written from the mod's calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** Where a block entity reads its saved values from; backed by a {@link CompoundTag} ({@link TagValueInput}). */
public interface ValueInput {
	int getIntOr(String key, int fallback);

	boolean getBooleanOr(String key, boolean fallback);

	String getStringOr(String key, String fallback);

	long getLongOr(String key, long fallback);

	float getFloatOr(String key, float fallback);

	double getDoubleOr(String key, double fallback);

	Optional<Integer> getInt(String key);

	Optional<String> getString(String key);

	Optional<ValueInput> child(String key);

	ValueInput childOrEmpty(String key);

	/** The tag being read (host use: ContainerHelper, block entity load). */
	CompoundTag tag();
}
