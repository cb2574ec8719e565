// Stand-in for the game's class net.minecraft.world.level.storage.loot.parameters.LootContextParam, written from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** The key of one loot context parameter, typed by its value. */
public final class LootContextParam<T> {
	private final ResourceLocation name;

	public LootContextParam(ResourceLocation name) {
		this.name = name;
	}

	public ResourceLocation getName() {
		return name;
	}

	@Override
	public String toString() {
		return "<parameter " + name + ">";
	}
}
