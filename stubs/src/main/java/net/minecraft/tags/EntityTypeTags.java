// Stand-in for the game's class net.minecraft.tags.EntityTypeTags, written from the mod's calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
	private EntityTypeTags() {
	}

	public static final TagKey<EntityType<?>> SKELETONS = create("skeletons");
	public static final TagKey<EntityType<?>> UNDEAD = create("undead");
	public static final TagKey<EntityType<?>> ARROWS = create("arrows");
	public static final TagKey<EntityType<?>> IMPACT_PROJECTILES = create("impact_projectiles");
	public static final TagKey<EntityType<?>> BOAT = create("boat");

	/**
	 * Public here; the game's helper is private.
	 */
	public static TagKey<EntityType<?>> create(String name) {
		return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
	}
}
