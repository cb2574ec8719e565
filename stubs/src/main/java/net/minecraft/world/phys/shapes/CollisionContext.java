// Stand-in for the game's class net.minecraft.world.phys.shapes.CollisionContext, written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
	static CollisionContext empty() {
		return EntityCollisionContext.EMPTY;
	}

	static CollisionContext of(Entity entity) {
		return entity == null ? EntityCollisionContext.EMPTY : new EntityCollisionContext(entity);
	}

	static CollisionContext placementContext(Entity entity) {
		return of(entity);
	}

	boolean isDescending();

	default Entity getEntity() {
		return null;
	}
}
