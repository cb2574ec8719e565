// Stand-in for the game's class com.mojang.serialization.DynamicOps, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * A data format. Codecs here work on JSON trees; an ops converts between JSON and its own format
 * (JsonOps is the identity; an NBT ops converts tags).
 */
public interface DynamicOps<T> {
	T fromJson(JsonElement json);

	JsonElement toJson(T value);

	default T empty() {
		return fromJson(com.google.gson.JsonNull.INSTANCE);
	}
}
