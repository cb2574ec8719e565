// Stand-in for the game's class com.mojang.serialization.JsonOps, written from the mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();
	/**
	 * Same instance here; DFU's compressed ops is a separate one.
	 */
	public static final JsonOps COMPRESSED = INSTANCE;

	protected JsonOps() {
	}

	@Override
	public JsonElement fromJson(JsonElement json) {
		return json;
	}

	@Override
	public JsonElement toJson(JsonElement value) {
		return value;
	}
}
