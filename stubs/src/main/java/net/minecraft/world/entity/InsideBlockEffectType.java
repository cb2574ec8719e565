// Stand-in for the game's class net.minecraft.world.entity.InsideBlockEffectType, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public enum InsideBlockEffectType {
	FREEZE(e -> {
		e.setIsInPowderSnow(true);
	}),
	FIRE_IGNITE(e -> e.igniteForSeconds(8.0F)),
	LAVA_IGNITE(e -> e.lavaIgnite()),
	EXTINGUISH(Entity::clearFire);

	private final Consumer<Entity> effect;

	InsideBlockEffectType(Consumer<Entity> effect) {
		this.effect = effect;
	}

	public Consumer<Entity> effect() {
		return effect;
	}
}
