// Stand-in for the game's class net.minecraft.world.level.saveddata.SavedDataType, written from the mod's calls.
package net.minecraft.world.level.saveddata;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** How to make and save one kind of saved data, under a file id. */
public record SavedDataType<T extends SavedData>(String id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
	public SavedDataType(String id, Supplier<T> constructor, Codec<T> codec) {
		this(id, constructor, codec, null);
	}
}
